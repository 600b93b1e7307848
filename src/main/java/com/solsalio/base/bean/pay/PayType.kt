package com.solsalio.base.bean.pay

/**
 * One payment method of the pay screen; img is a drawable id.
 */
data class PayType(val payType: String, val img: Int, val name: String, val des: String, var check: Boolean)
