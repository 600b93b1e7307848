package com.solsalio.base.bean.user

/**
 * The customer's profile with its verification states (authStatus AUTH_*, faceStatus FACE_*).
 */
data class Authentication(
    val avatar: String?,
    val nickName: String?,
    val gender: String?,
    val birthday: String?,
    val email: String?,
    val address: String?,
    val authStatus: String?,
    val faceStatus: String?
)
