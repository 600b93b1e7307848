package com.solsalio.base.bean.pay

/**
 * An order to buy or lease a battery; times are "yyyy-MM-dd HH:mm:ss".
 */
data class BatteryOrder(
    val orderNo: String?,
    val orderType: String?,
    val status: String?,
    val payChannel: String?,
    val startTime: String?,
    val nowTime: String?,
    val endTime: String?,
    val overTime: String?,
    val code: String?,
    val brandName: String?,
    val model: String?,
    val productImg: String?,
    val price: Double,
    val realPrice: Double,
    val leasePrice: Double,
    val depositPrice: Double,
    val leaseStartTime: String?,
    val leaseEndTime: String?
)
