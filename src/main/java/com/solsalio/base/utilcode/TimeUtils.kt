/*
 * Does millisecond arithmetic on epoch times and on formatted strings. Differences are divided by
 * unit with integer division, which truncates toward zero.
 */
package com.solsalio.base.utilcode

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.text.DateFormat

/**
 * For example, diffSeconds(5_500, 2_000, 1000) is 3 and diffSeconds(2_000, 5_500, 1000) is -3. A
 * unit of 0 throws ArithmeticException.
 */
object TimeUtils {
    /**
     * (time1 - time2) in whole units of unit milliseconds.
     */
    fun diffSeconds(time1: Long, time2: Long, unit: Int): Long = (time1 - time2) / unit

    /**
     * The same with time1 as "yyyy-MM-dd HH:mm:ss" (the server's times); null or unreadable counts as 0.
     */
    fun diffSeconds(time1: String?, time2: Long, unit: Int): Long = diffSeconds(
        time1?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it, ParsePosition(0))?.time } ?: 0L,
        time2, unit)

    fun now(): Long = System.currentTimeMillis()

    /**
     * (time1 - time2) in whole units of unit milliseconds, both read with format.
     */
    fun getTimeSpan(time1: String, time2: String, format: DateFormat, unit: Int): Long =
        diffSeconds(format.parse(time1)!!.time, format.parse(time2)!!.time, unit)

    /**
     * A Long is accepted here because DateFormat.format takes any Number and reads it as epoch
     * milliseconds.
     */
    fun formatMillis(millis: Long, format: DateFormat): String = format.format(millis)
}
