package com.solsalio.base.bean.app

/**
 * One row of the dial-code list; phoneCode is the code saved as "phoneVerCode", e.g. "+86".
 */
data class PhoneCode(val name: String, val phoneCode: String, var check: Boolean)
