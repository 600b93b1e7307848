package com.solsalio.base.bean.pay

/**
 * Asks for a battery order; payType is "BUY" or "RENT_SALE".
 */
data class BatteryOrderParam(val batteryCode: String?, val payType: String?)
