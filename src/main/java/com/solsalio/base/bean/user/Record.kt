package com.solsalio.base.bean.user

/**
 * One battery swap of the user.
 */
data class Record(
    val cabinetSiteName: String?,
    val address: String?,
    val endTime: String?,
    val replaceMode: String?,
    val replaceBatteryNum: Int
)
