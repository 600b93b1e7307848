/*
 * Every callback has a default body, so implementers override only what they need. The two
 * onFinish overloads end a countdown with or without a view to restore.
 */
package com.solsalio.base

import com.solsalio.base.widget.MyEditText
import com.solsalio.base.widget.MyTextView

/**
 * Countdown callbacks of BaseActivity.timeJob, posted on the main thread.
 */
interface ITimeOutListener {
    /**
     * The clicked view stays disabled while the countdown runs.
     */
    fun onStart(view: MyTextView?) {
        view?.isEnabled = false
    }

    fun onTick(total: Int, elapsed: Int) {}

    /**
     * The view is enabled again only when its condition field holds text.
     */
    fun onFinish(view: MyTextView?, editText: MyEditText?) {
        // A null editText re-enables the view, while an editText holding only spaces keeps it
        // disabled.
        view?.isEnabled = editText == null || editText.text.toString().isNotBlank()
    }

    fun onFinish() {}
}
