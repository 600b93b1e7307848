/*
 * Sends debug messages to logcat, all under the single tag "power".
 */
package com.solsalio.base.utilcode

import android.util.Log

object LogUtils {
    fun log(msg: String) {
        Log.d("power", msg)
    }
}
