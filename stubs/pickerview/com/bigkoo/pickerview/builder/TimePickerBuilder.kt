// Stands for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview), which no registry
// serves: collects the options the app sets and builds the TimePickerView.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

class TimePickerBuilder(val context: Context, val listener: OnTimeSelectListener) {
    var type = booleanArrayOf(true, true, true, false, false, false)
    var labels = arrayOf("", "", "", "", "", "")
    var cancelText = "Cancel"
    var submitText = "OK"
    var cyclic = false
    var outSideCancelable = true
    var centerLabel = true
    var dialog = false
    var titleBgColor = 0xFFF5F5F5.toInt()
    var bgColor = 0xFFFFFFFF.toInt()
    var textColorCenter = 0xFF2A2A2A.toInt()
    var textColorOut = 0xFFA8A8A8.toInt()
    var submitColor = 0xFF057DFF.toInt()
    var cancelColor = 0xFF057DFF.toInt()

    /** year, month, day, hour, minute, second: which wheels show. */
    fun setType(type: BooleanArray) = apply { this.type = type }
    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) =
        apply { labels = arrayOf(year, month, day, hours, mins, seconds) }
    fun setCancelText(text: String) = apply { cancelText = text }
    fun setSubmitText(text: String) = apply { submitText = text }
    fun isCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }
    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }
    /** true: the label stands once beside each wheel; false: it follows every value. */
    fun isCenterLabel(centerLabel: Boolean) = apply { this.centerLabel = centerLabel }
    /** true: shown in its own dialog; false: laid over the bottom of the activity's window. */
    fun isDialog(dialog: Boolean) = apply { this.dialog = dialog }
    fun setTitleBgColor(color: Int) = apply { titleBgColor = color }
    fun setBgColor(color: Int) = apply { bgColor = color }
    fun setTextColorCenter(color: Int) = apply { textColorCenter = color }
    fun setTextColorOut(color: Int) = apply { textColorOut = color }
    fun setSubmitColor(color: Int) = apply { submitColor = color }
    fun setCancelColor(color: Int) = apply { cancelColor = color }

    fun build() = TimePickerView(this)
}
