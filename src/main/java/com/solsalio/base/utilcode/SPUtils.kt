/*
 * Wraps the private "spUtils" SharedPreferences file behind one lazily created instance. The file
 * is looked up through Utils.getApp() on every access, so Utils.init must run first. Writes use
 * apply(), which updates memory at once and saves to disk in the background.
 */
package com.solsalio.base.utilcode

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one key-value store.
 */
class SPUtils private constructor() {
    private val sp: SharedPreferences
        get() = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE)

    companion object {
        private val sp by lazy { SPUtils() }

        fun getInstance(): SPUtils = sp
    }

    fun getString(key: String): String = getString(key, "")

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    /**
     * Passing null selects this overload, which returns null for a missing key instead of "".
     */
    fun getString(key: String, default: Nothing?): String? = sp.getString(key, default)

    fun getLong(key: String): Long = sp.getLong(key, -1L)

    fun put(key: String, value: String) = putString(key, value)

    fun put(key: String, value: Long) = putLong(key, value)

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun remove(key: String) = sp.edit().remove(key).apply()
}
