package com.solsalio.base.bean.user

/**
 * The user's battery reservation; endTime is "yyyy-MM-dd HH:mm:ss".
 */
data class UserReserve(
    val siteCode: String?,
    val siteName: String?,
    val cabinetCode: String?,
    val reserveNumber: Int,
    val endTime: String?
)
