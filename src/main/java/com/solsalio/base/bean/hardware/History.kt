package com.solsalio.base.bean.hardware

/**
 * One ride: how long (cycling), how far, how fast, from where to where, and when (time).
 */
data class History(
    val cycling: String?,
    val distance: String?,
    val start: String?,
    val speed: String?,
    val end: String?,
    val time: String?
)
