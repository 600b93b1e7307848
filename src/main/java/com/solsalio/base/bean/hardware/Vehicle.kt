package com.solsalio.base.bean.hardware

/**
 * The user's vehicle; gps and gsm are signal levels as text, rentSaleType "LEASE" ends at endTime.
 */
data class Vehicle(
    val vehicleCode: String?,
    val gps: String?,
    val gsm: String?,
    val rentSaleType: String?,
    val endTime: String?,
    val estimatedMileage: Double,
    val surplusElectricity: Double,
    val totalElectricity: Double
)
