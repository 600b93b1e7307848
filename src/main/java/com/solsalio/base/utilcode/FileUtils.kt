/*
 * Reads a whole asset as UTF-8 text and closes the stream afterwards.
 */
package com.solsalio.base.utilcode

object FileUtils {
    fun readAsset(name: String): String =
        Utils.getApp().assets.open(name).bufferedReader().use { it.readText() }
}
