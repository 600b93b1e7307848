package com.solsalio.base.bean.hardware

/**
 * One point of a battery's track.
 */
data class BatteryLatLng(val lat: Double, val lng: Double)
