package com.solsalio.base.utilcode

object TimeUtils {
    /**
     * (time1 - time2) in whole units of unit milliseconds.
     */
    fun diffSeconds(time1: Long, time2: Long, unit: Int): Long = (time1 - time2) / unit

    fun now(): Long = System.currentTimeMillis()
}
