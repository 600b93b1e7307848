package com.solsalio.base.bean.pay

/**
 * Asks for a recharge order: an offer's activityId and money, or a typed amount with no id.
 */
data class RechargeOrderParam(var money: Double = 0.0, var activityId: Long? = null)
