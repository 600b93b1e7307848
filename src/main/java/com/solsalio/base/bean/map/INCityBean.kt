package com.solsalio.base.bean.map

/**
 * Root of INCity's table.
 */
data class INCityBean(val cityList: List<CityBean>)
