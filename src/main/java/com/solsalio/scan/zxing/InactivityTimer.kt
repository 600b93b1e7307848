/*
 * Keeps at most one pending finish on the main looper. Each onActivity or onResume removes it and
 * posts it again, so the five-minute countdown restarts; cancel and shutdown only remove it.
 */
package com.solsalio.scan.zxing

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Closes the scanner after five minutes without a decode, so an idle camera does not drain the
 * battery.
 */
class InactivityTimer(private val activity: Activity) {
    private val handler = Handler(Looper.getMainLooper())
    private val finish = Runnable { activity.finish() }

    fun onActivity() {
        cancel()
        handler.postDelayed(finish, INACTIVITY_DELAY_MS)
    }

    fun onResume() = onActivity()

    fun cancel() = handler.removeCallbacks(finish)

    fun shutdown() = cancel()

    companion object {
        private const val INACTIVITY_DELAY_MS = 5 * 60 * 1000L
    }
}
