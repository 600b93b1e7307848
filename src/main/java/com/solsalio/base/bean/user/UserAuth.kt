package com.solsalio.base.bean.user

/**
 * Identity verification: type IDCARE (name, number) or PASSPORT (passport number, expiry), and
 * the uploaded photo's URL.
 */
data class UserAuth(val type: String, val realName: String, val idNumber: String, val image: String?)
