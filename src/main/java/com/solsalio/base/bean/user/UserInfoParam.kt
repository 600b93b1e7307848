package com.solsalio.base.bean.user

/**
 * Changes the profile; only the members that are not null are sent and changed.
 */
data class UserInfoParam(
    val address: String? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    val email: String? = null
)
