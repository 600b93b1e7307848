/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by Maven Central): the
 * builder of a date and time picker, with the setters the app calls.
 */
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

class TimePickerBuilder(val context: Context, val listener: OnTimeSelectListener) {
    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    var type = booleanArrayOf(true, true, true, false, false, false)
    var cancelText = "Cancel"
    var submitText = "OK"
    var cancelColor = Color.BLUE
    var submitColor = Color.BLUE
    var titleBgColor = Color.LTGRAY
    var bgColor = Color.WHITE
    var dividerColor = Color.GRAY
    var textColorCenter = Color.BLACK
    var labels = arrayOf("", "", "", "", "", "")
    var outSideCancelable = true
    var cyclic = false
    /** Labels beside the centre row only; here each wheel has one label beside it either way. */
    var centerLabel = true
    var dialog = false

    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setCancelText(text: String) = apply { cancelText = text }
    fun setSubmitText(text: String) = apply { submitText = text }
    fun setCancelColor(color: Int) = apply { cancelColor = color }
    fun setSubmitColor(color: Int) = apply { submitColor = color }
    fun setTitleBgColor(color: Int) = apply { titleBgColor = color }
    fun setBgColor(color: Int) = apply { bgColor = color }
    fun setDividerColor(color: Int) = apply { dividerColor = color }
    fun setTextColorCenter(color: Int) = apply { textColorCenter = color }
    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }
    fun isCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }
    fun isCenterLabel(centerLabel: Boolean) = apply { this.centerLabel = centerLabel }
    fun isDialog(dialog: Boolean) = apply { this.dialog = dialog }

    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) =
        apply { labels = arrayOf(year, month, day, hours, mins, seconds) }

    fun build() = TimePickerView(this)
}
