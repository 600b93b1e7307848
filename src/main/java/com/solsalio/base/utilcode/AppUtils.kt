/*
 * Runs package queries and launches through the application's PackageManager. The application is
 * read from Utils on every call, so Utils.init must have run before any of these methods.
 */
package com.solsalio.base.utilcode

import android.content.pm.PackageManager

object AppUtils {
    private val app get() = Utils.getApp()

    @Suppress("DEPRECATION")
    fun getAppVersionCode(): Int = app.packageManager.getPackageInfo(app.packageName, 0).versionCode

    fun getAppVersion(): String? = app.packageManager.getPackageInfo(app.packageName, 0).versionName

    fun isAppInstalled(packageName: String): Boolean = try {
        app.packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun launchApp(packageName: String) {
        // A package with no launcher activity yields a null intent, and then nothing is started.
        app.packageManager.getLaunchIntentForPackage(packageName)?.let { app.startActivity(it) }
    }
}
