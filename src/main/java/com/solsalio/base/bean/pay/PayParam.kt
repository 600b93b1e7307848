package com.solsalio.base.bean.pay

/**
 * Asks to pay an order through payChannel (WALLET_PAY, WECHAT_PAY, OVO, DANA, LINKAJA).
 */
data class PayParam(val orderNo: String?, val orderType: String?, val payChannel: String?)
