package com.solsalio.base.bean.pay

/**
 * A bank card of the user.
 */
data class BlankCard(val id: String?, val name: String?, val type: String?, val number: String?)
