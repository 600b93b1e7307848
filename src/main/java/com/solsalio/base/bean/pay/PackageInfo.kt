package com.solsalio.base.bean.pay

/**
 * A package on sale; countLimit or timeLimit -1 means unlimited, unit is DAY, MONTH or YEAR.
 */
data class PackageInfo(
    val id: Long,
    val name: String?,
    val price: Double,
    val countLimit: Int,
    val timeLimit: Int,
    val unit: String?
)
