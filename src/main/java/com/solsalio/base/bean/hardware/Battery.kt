package com.solsalio.base.bean.hardware

/**
 * A battery bound to the user; rentSaleType "LEASE" means leased until batteryEndTime.
 */
data class Battery(
    val name: String?,
    val code: String?,
    val rentSaleType: String?,
    val batteryEndTime: String?,
    val electricity: Double,
    val ratedVoltage: Double,
    val ratedCapacity: Double,
    val weight: Double,
    val cycleCount: Int,
    val temperature: Double,
    val score: Int
)
