/*
 * Stand-in for the parts of Anko (org.jetbrains.anko, not served by any registry) that the app
 * calls: starting an activity by type with extras, and running code on the main thread.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.io.Serializable

fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>): Intent {
    params.forEach { (key, value) ->
        when (value) {
            // Narrower than Anko, which stores CharSequence, Float, Parcelable, arrays and more
            // under their own types; here those go in as Serializable or throw
            // IllegalArgumentException, where Anko throws AnkoException.
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    return intent
}

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(fillIntentArguments(Intent(this, T::class.java), params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(fillIntentArguments(Intent(this, T::class.java), params), requestCode)

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}
