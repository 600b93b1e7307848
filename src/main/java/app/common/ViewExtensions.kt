/*
 * Extension helpers for views and text views: click throttling, text that falls back to a resource
 * string when the value is null or blank, and enabling a view from an EditText's contents. The
 * @JvmName wrappers take the receiver as an explicit argument. Their distinct JVM names keep them
 * from clashing with the extension functions, which compile to static methods with the same name
 * and parameters.
 */
package app.common

import android.view.View
import android.widget.EditText
import app.ui.recycler.EmptyTextWatcher
import com.solsalio.base.utilcode.TimeUtils
import com.solsalio.base.R
import com.solsalio.base.utilcode.Utils
import com.solsalio.base.widget.MyTextView

fun View.setOnClickThrottled(method: () -> Unit): View {
    // Captured per call, so each listener keeps its own time; 0 means no click has been accepted
    // yet.
    var lastClickTime = 0L
    this.setOnClickListener {
        // A click is dropped when diffSeconds for the gap is below 1. The time is only updated on
        // accepted clicks, so dropped taps never extend the wait.
        if (lastClickTime != 0L && TimeUtils.diffSeconds(System.currentTimeMillis(), lastClickTime, 1000) < 1) return@setOnClickListener
        lastClickTime = System.currentTimeMillis()
        method()
    }
    return this
}

fun String?.setFormattedText(myTextView: MyTextView, msgId: Int) {
    // Null, empty or whitespace-only values become string_get_null before being formatted into
    // msgId.
    val safeValue = this.takeUnless(String?::isNullOrBlank)
        ?: Utils.getApp().getString(R.string.string_get_null)
    myTextView.text = Utils.getApp().getString(msgId, safeValue)
}

fun View.enableWhen(editText: EditText, method: () -> Boolean) {
    editText.addTextChangedListener(object : EmptyTextWatcher() {
        override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
            // Re-evaluated on every text change; the enabled state is not set until the first
            // change happens.
            isEnabled = method()
        }
    })
}

fun String?.setTextOrFallback(myTextView: MyTextView) {
    myTextView.text = this.takeUnless(String?::isNullOrBlank) ?: Utils.getApp().getString(R.string.string_get_null)
}

fun String?.setTextOrFallback(myTextView: MyTextView, msgId: Int) {
    // Here msgId is the fallback text itself, not a format string.
    myTextView.text = this.takeUnless(String?::isNullOrBlank) ?: Utils.getApp().getString(msgId)
}

@JvmName("setOnClickThrottledOf")
fun setOnClickThrottled(view: View, method: () -> Unit) = view.setOnClickThrottled(method)

@JvmName("setFormattedTextOf")
fun setFormattedText(value: String?, myTextView: MyTextView, msgId: Int) = value.setFormattedText(myTextView, msgId)

@JvmName("setFormattedTextOn")
fun MyTextView.setFormattedText(value: String?, msgId: Int) = value.setFormattedText(this, msgId)

@JvmName("enableWhenOf")
fun enableWhen(view: View, editText: EditText, method: () -> Boolean) = view.enableWhen(editText, method)

@JvmName("setTextOrFallbackOf")
fun setTextOrFallback(value: String?, myTextView: MyTextView) = value.setTextOrFallback(myTextView)
