package com.solsalio.base.bean.pay

/**
 * Answer to a payment: needPay "yes" or "no", with what the chosen channel needs.
 */
data class PayResult(val needPay: String?, val payment: Payment?, val wxAppPayment: WxAppPayment?) {

    /**
     * The page where the user pays (DANA, LINKAJA).
     */
    data class Payment(val checkoutUrl: String?)

    /**
     * The prepaid request for WeChat, passed on as it is.
     */
    data class WxAppPayment(
        val appId: String?,
        val partnerId: String?,
        val prepayId: String?,
        val packageValue: String?,
        val nonceStr: String?,
        val timeStamp: String?,
        val sign: String?
    )
}
