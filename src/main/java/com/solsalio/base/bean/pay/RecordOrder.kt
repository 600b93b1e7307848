package com.solsalio.base.bean.pay

/**
 * One row of the order list; status is WAIT_PAYMENT, ALREADY_PAYMENT or OVER_TIME_CLOSED.
 */
data class RecordOrder(
    val orderNo: String?,
    val orderType: String?,
    val name: String?,
    val realPrice: Double,
    val status: String?,
    val startTime: String?
)
