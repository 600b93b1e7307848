package com.solsalio.base.bean.pay

/**
 * An order to recharge the wallet; times are "yyyy-MM-dd HH:mm:ss".
 */
data class RechargeOrder(
    val orderNo: String?,
    val orderType: String?,
    val status: String?,
    val payChannel: String?,
    val startTime: String?,
    val nowTime: String?,
    val endTime: String?,
    val overTime: String?,
    val name: String?,
    val content: String?,
    val realPrice: Double
)
