/*
 * Posts each toast to the main looper, so it can be called from any thread, and shows it with the
 * application context.
 */
package com.solsalio.base.utilcode

import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtils {
    fun show(msg: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show() }
    }

    fun showShort(msg: String) = show(msg)
}
