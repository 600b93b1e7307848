package com.solsalio.base.bean.user

/**
 * Asks for a text-message code to mobile ("dialCode|number").
 */
data class MessageParams(val mobile: String)
