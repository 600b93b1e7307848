package com.solsalio.base.bean.user

/**
 * Logs in with mobile ("dialCode|number") and code; with neither, the saved token is renewed.
 */
data class LoginParams(val mobile: String? = null, val code: String? = null)
