/*
 * Holds the Application set by init. Calling getApp before init throws
 * UninitializedPropertyAccessException, and getTopActivityOrApp falls back to this Application.
 */
package com.solsalio.base.utilcode

import android.app.Application
import android.content.Context
import com.solsalio.base.lifecycle.ActivityTracker

object Utils {
    private lateinit var app: Application

    fun init(application: Application) {
        app = application
    }

    fun getApp(): Application = app

    fun getTopActivityOrApp(): Context = ActivityTracker.topActivity ?: app
}
