/*
 * Declares an empty class; instances hold no fields and differ only by type.
 */
package com.solsalio.base.bean.event

class TimeOutEvent
