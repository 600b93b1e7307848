package com.solsalio.base.bean.map

/**
 * Root of the map's city-code table (asset cityData.json).
 */
data class GDCityBean(val codeList: List<CityBean>?)
