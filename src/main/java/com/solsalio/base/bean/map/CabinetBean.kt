package com.solsalio.base.bean.map

/**
 * A cabinet of a site; check marks the one the user picked.
 */
data class CabinetBean(val code: String?, val name: String?, var check: Boolean)
