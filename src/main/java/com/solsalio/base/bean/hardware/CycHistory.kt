package com.solsalio.base.bean.hardware

/**
 * A titled group of rides.
 */
data class CycHistory(val history: List<History>?, val title: String?)
