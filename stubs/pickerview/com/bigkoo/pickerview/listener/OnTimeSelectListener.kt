// Stands for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview), which no registry
// serves: gets the date chosen in a TimePickerView.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
