package com.solsalio.base.bean.pay

/**
 * Asks for a vehicle order; payType is "BUY" or "RENT_SALE".
 */
data class VehicleOrderParam(val vehicleCode: String?, val payType: String?)
