/*
 * Keeps only a weak reference to whichever activity last reported onCreate or onResume, so the
 * tracker holds no strong reference to it. An activity that is finishing or destroyed reads as
 * null.
 */
package com.solsalio.base.lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the newest created or resumed activity, for Utils.getTopActivityOrApp.
 */
object ActivityTracker {
    private var top: WeakReference<Activity>? = null

    val topActivity: Activity?
        get() = top?.get()?.takeUnless { it.isFinishing || it.isDestroyed }

    fun onCreate(activity: Activity) {
        top = WeakReference(activity)
    }

    fun onResume(activity: Activity) {
        top = WeakReference(activity)
    }
}
