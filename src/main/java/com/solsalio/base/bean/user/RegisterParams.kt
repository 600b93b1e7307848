package com.solsalio.base.bean.user

/**
 * Opens an account; mobile is "dialCode|number", code the text-message code.
 */
data class RegisterParams(val mobile: String, val password: String, val code: String)
