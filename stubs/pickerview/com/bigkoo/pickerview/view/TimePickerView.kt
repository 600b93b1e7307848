// Stands for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry serves:
// one NumberPicker wheel per chosen field (year to second, starting at now), its label, and a bar
// with cancel and submit; submit hands the chosen date to the listener and closes the picker.
package com.bigkoo.pickerview.view

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar

class TimePickerView(private val options: TimePickerBuilder) {
    private val context = options.context
    private val root = FrameLayout(context)
    private val wheels = arrayOfNulls<NumberPicker>(6)

    /** Holds the bar and the wheels, at the bottom of the picker's window. */
    val dialogContainerLayout: ViewGroup = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(options.bgColor)
    }

    /** The picker's window when built with isDialog(true). */
    val dialog = Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(options.outSideCancelable)
    }

    init {
        val bar = LinearLayout(context).apply { setBackgroundColor(options.titleBgColor) }
        val cancel = barButton(bar, R.id.btnCancel, options.cancelText, options.cancelColor, Gravity.START)
        val submit = barButton(bar, R.id.btnSubmit, options.submitText, options.submitColor, Gravity.END)
        dialogContainerLayout.addView(bar)
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER }
        val now = Calendar.getInstance()
        for (i in 0..5) {
            if (!options.type.getOrElse(i) { false }) continue
            val label = options.labels[i]
            val wheel = NumberPicker(context).apply {
                id = IDS[i]
                minValue = MIN[i]
                // The day wheel always runs to 31 whatever the month, so 31 with month 2 rolls
                // over into March in the lenient Calendar on submit; the library limits the days
                // to the chosen month and year.
                maxValue = MAX[i]
                value = now.get(FIELDS[i]) + if (FIELDS[i] == Calendar.MONTH) 1 else 0
                wrapSelectorWheel = options.cyclic
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                // Below API 29, where NumberPicker has no setTextColor, textColorCenter is
                // ignored; the library colours the centre text on every version.
                if (Build.VERSION.SDK_INT >= 29) textColor = options.textColorCenter
                if (!options.centerLabel) setFormatter { "$it$label" }
            }
            wheels[i] = wheel
            row.addView(wheel)
            if (options.centerLabel) row.addView(TextView(context).apply {
                text = label
                setTextColor(options.textColorOut)
            })
        }
        dialogContainerLayout.addView(row)
        root.addView(dialogContainerLayout, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        root.setOnClickListener { if (options.outSideCancelable) dismiss() }
        if (options.dialog) dialog.setContentView(root)
        cancel.setOnClickListener { dismiss() }
        submit.setOnClickListener {
            val date = Calendar.getInstance().apply {
                clear()
                wheels.forEachIndexed { i, wheel ->
                    wheel?.let { set(FIELDS[i], it.value - if (FIELDS[i] == Calendar.MONTH) 1 else 0) }
                }
            }.time
            options.listener.onTimeSelect(date, it)
            dismiss()
        }
    }

    private fun barButton(bar: LinearLayout, id: Int, text: String, color: Int, gravity: Int) =
        TextView(context).apply {
            this.id = id
            this.text = text
            this.gravity = gravity or Gravity.CENTER_VERTICAL
            setTextColor(color)
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            bar.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }

    fun show() {
        if (options.dialog) dialog.show()
        else if (root.parent == null) (context as Activity).findViewById<ViewGroup>(android.R.id.content).addView(root)
    }

    private fun dismiss() {
        if (options.dialog) dialog.dismiss() else (root.parent as? ViewGroup)?.removeView(root)
    }

    private companion object {
        val FIELDS = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
        val MIN = intArrayOf(1900, 1, 1, 0, 0, 0)
        val MAX = intArrayOf(2100, 12, 31, 23, 59, 59)
        val IDS = intArrayOf(R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second)
    }
}
