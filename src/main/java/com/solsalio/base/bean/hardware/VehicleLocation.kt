package com.solsalio.base.bean.hardware

/**
 * Where the user's vehicle is.
 */
data class VehicleLocation(val lat: Double, val lng: Double)
