package com.solsalio.base.bean.user

/**
 * A page of the user's battery swaps.
 */
data class ChangeInfoDetail(val records: List<Record>?)
