package com.solsalio.base.bean.network

/**
 * Envelope of every server reply: code 1 is success; local is the localized message, if any.
 */
data class BaseData<T>(val code: Int, val data: T?, val local: String?, val message: String?)
