package com.solsalio.base.bean.network

/**
 * A failed call as the view shows it: the server code (0 when local) and the text to show.
 */
data class FailData(val code: Int = 0, val message: String, val data: Any? = null)
