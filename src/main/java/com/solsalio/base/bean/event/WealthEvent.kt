/*
 * Declares a class with no fields, so instances convey only their type.
 */
package com.solsalio.base.bean.event

class WealthEvent
