package com.solsalio.base.bean.user

/**
 * Names a cabinet.
 */
data class CabinetParam(val cabinetCode: String?)
