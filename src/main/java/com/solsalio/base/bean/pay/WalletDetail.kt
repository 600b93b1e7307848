package com.solsalio.base.bean.pay

/**
 * A page of wallet movements.
 */
data class WalletDetail(val records: List<Record>?)
