/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by Maven Central): a date
 * and time picker in a dialog, one wheel (NumberPicker) per field the builder's type shows, set
 * to now; cancel closes it, submit hands the chosen date to the listener and closes it.
 */
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar

class TimePickerView(private val builder: TimePickerBuilder) {
    private val context = builder.context
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val wheels = arrayOfNulls<NumberPicker>(6)
    private val calendar = Calendar.getInstance()

    /** The picker itself (title bar and wheels), in the dialog's FrameLayout. */
    val dialogContainerLayout: ViewGroup = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    val dialog = Dialog(context)

    init {
        val title = LinearLayout(context).apply { setBackgroundColor(builder.titleBgColor) }
        val cancel = button(builder.cancelText, builder.cancelColor) { dialog.dismiss() }
        val submit = button(builder.submitText, builder.submitColor) { submit(it) }
        title.addView(cancel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        title.addView(submit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        submit.gravity = Gravity.END
        val divider = View(context).apply { setBackgroundColor(builder.dividerColor) }
        val row = LinearLayout(context).apply { setBackgroundColor(builder.bgColor); gravity = Gravity.CENTER }
        for (i in fields.indices) {
            if (!builder.type[i]) continue
            val wheel = NumberPicker(context)
            wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wheels[i] = wheel
            row.addView(wheel)
            row.addView(TextView(context).apply { text = builder.labels[i]; setTextColor(builder.textColorCenter) })
        }
        setRanges()
        for (i in fields.indices) {
            wheels[i]?.value = calendar.get(fields[i]) + if (i == 1) 1 else 0
            wheels[i]?.setOnValueChangedListener { _, _, _ -> setRanges() }
        }
        setRanges()
        wheels[2]?.value = calendar.get(Calendar.DAY_OF_MONTH)
        dialogContainerLayout.addView(title)
        dialogContainerLayout.addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2))
        dialogContainerLayout.addView(row)
        val root = FrameLayout(context)
        root.addView(dialogContainerLayout)
        dialog.setContentView(root)
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable)
    }

    /** The wheels' bounds: 1900 to 2100, months 1 to 12, the days of the chosen month... */
    private fun setRanges() {
        val max = intArrayOf(2100, 12, chosen(2).getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59)
        val min = intArrayOf(1900, 1, 1, 0, 0, 0)
        for (i in fields.indices) {
            wheels[i]?.apply {
                minValue = min[i]
                maxValue = max[i]
                wrapSelectorWheel = builder.cyclic
            }
        }
    }

    /** The date the wheels show, up to field index upTo (the later fields at 1 or 0). */
    private fun chosen(upTo: Int): Calendar {
        val date = Calendar.getInstance()
        date.clear()
        date.set(Calendar.DAY_OF_MONTH, 1)
        for (i in 0 until upTo) {
            val value = wheels[i]?.value ?: (calendar.get(fields[i]) + if (i == 1) 1 else 0)
            date.set(fields[i], if (i == 1) value - 1 else value)
        }
        return date
    }

    private fun submit(view: View) {
        builder.listener.onTimeSelect(chosen(6).time, view)
        dialog.dismiss()
    }

    private fun button(text: String, color: Int, click: (View) -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(color)
        setPadding(40, 30, 40, 30)
        setOnClickListener(click)
    }

    fun show() {
        dialog.show()
    }
}
