/*
 * Gives callers a clear() to invoke; its body is empty, so calling it has no effect.
 */
package com.solsalio.common

/**
 * Holder of the app's realtime (STOMP) connection. This app opens none, so there is nothing to drop.
 */
object StompUtil {
    fun clear() {}
}
