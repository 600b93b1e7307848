package com.solsalio.base.bean.pay

/**
 * A page of the recharge offers.
 */
data class RechargeHD(val records: List<RechargePackage?>?)
