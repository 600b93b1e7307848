package com.solsalio.base.bean.map

/**
 * A city and its code, as read from a city table.
 */
data class CityBean(val code: String, val city: String)
