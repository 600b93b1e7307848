/*
 * Declares an empty class whose instances carry no fields, only their type.
 */
package com.solsalio.base.bean.event

class PayEvent
