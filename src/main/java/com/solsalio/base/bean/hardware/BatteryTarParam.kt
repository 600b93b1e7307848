package com.solsalio.base.bean.hardware

/**
 * Asks for a battery's track between two times ("yyyy-MM-dd HH:mm:ss").
 */
data class BatteryTarParam(val batteryCode: String?, val startTime: String, val endTime: String)
