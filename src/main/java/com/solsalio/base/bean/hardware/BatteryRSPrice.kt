package com.solsalio.base.bean.hardware

/**
 * Sale and lease terms of one battery; couldSell and couldLease are "yes" or "no".
 */
data class BatteryRSPrice(
    val batteryCode: String?,
    val batteryName: String?,
    val brandName: String?,
    val model: String?,
    val productImg: String?,
    val registerDate: String?,
    val ratedVoltage: Double,
    val couldSell: String?,
    val couldLease: String?,
    val sellPrice: Double,
    val leasePrice: Double,
    val depositPrice: Double,
    val unit: String?,
    val expire: String?,
    val leaseStartTime: String?,
    val leaseEndTime: String?
)
