package com.solsalio.base.bean.pay

/**
 * An order for a package; times are "yyyy-MM-dd HH:mm:ss".
 */
data class PackageOrder(
    val orderNo: String?,
    val orderType: String?,
    val status: String?,
    val payChannel: String?,
    val startTime: String?,
    val nowTime: String?,
    val endTime: String?,
    val overTime: String?,
    val name: String?,
    val content: String?,
    val price: Double,
    val realPrice: Double
)
