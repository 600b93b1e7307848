package com.solsalio.base.bean.map

/**
 * A site on the map; type is SITE_STORE or SITE_CABINET.
 */
data class StationInfo(
    val code: String?,
    val name: String?,
    val address: String?,
    val type: String?,
    val lat: Double,
    val lng: Double
)
