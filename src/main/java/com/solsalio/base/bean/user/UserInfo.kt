package com.solsalio.base.bean.user

/**
 * Answer to a login: the session token and the customer.
 */
data class UserInfo(val token: String, val customer: Customer?)
