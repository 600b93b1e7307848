package com.solsalio.base.bean.pay

/**
 * The user's orders of one status.
 */
data class OrderList(val records: List<RecordOrder>?)
