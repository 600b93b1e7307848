package com.solsalio.base.bean.pay

/**
 * A recharge offer: pay money, get giveMoney on top; check marks the one picked.
 */
data class RechargePackage(val id: Long, val money: Double, val giveMoney: Double, var check: Boolean)
