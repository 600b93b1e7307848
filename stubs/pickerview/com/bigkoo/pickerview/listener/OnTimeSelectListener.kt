/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by Maven Central): the
 * answer of a date picker.
 */
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
