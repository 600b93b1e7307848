package com.solsalio.base.bean.user

/**
 * Sets a new password with a text-message code; mobile is "dialCode|number".
 */
data class ForgetPwdParam(val mobile: String, val code: String, val password: String)
