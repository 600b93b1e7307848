package com.solsalio.base.bean.pay

/**
 * Asks for the user's orders of one status: ALL, WAIT_PAYMENT, ALREADY_PAYMENT or OVER_TIME_CLOSED.
 */
data class OrderListParam(val orderStatus: String)
