package com.solsalio.base.bean.user

/**
 * What the user holds: wallet balance, packages, and the bound vehicle and batteries.
 */
data class Wealth(
    val walletMoney: Double,
    val combos: List<Combo>?,
    val vehicleCode: String?,
    val batteryCodes: List<String>?
) {

    /**
     * A package held; comboNums -1 means unlimited.
     */
    data class Combo(val comboName: String?, val comboNums: Int, val comboEndTime: String?)
}
