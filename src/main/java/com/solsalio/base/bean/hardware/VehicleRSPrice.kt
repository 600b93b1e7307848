package com.solsalio.base.bean.hardware

/**
 * Sale and lease terms of one vehicle; couldSell and couldLease are "yes" or "no".
 */
data class VehicleRSPrice(
    val vehicleCode: String?,
    val brandName: String?,
    val model: String?,
    val type: String?,
    val productImg: String?,
    val registerDate: String?,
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
