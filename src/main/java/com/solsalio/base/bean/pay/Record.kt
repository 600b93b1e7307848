package com.solsalio.base.bean.pay

/**
 * One wallet movement; type is WALLET_INCOME or WALLET_PAY, eventType what caused it.
 */
data class Record(val type: String?, val eventType: String?, val money: Double, val createTime: String?)
