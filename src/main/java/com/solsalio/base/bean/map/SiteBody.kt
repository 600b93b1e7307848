package com.solsalio.base.bean.map

/**
 * Asks for the sites near lat/lng; type null means every type.
 */
data class SiteBody(val type: String?, val lat: String, val lng: String)
