/*
 * Routes each line from OkHttp's logging interceptor to LogUtils, skipping empty or
 * whitespace-only lines.
 */
package app.network.interceptor

import com.solsalio.base.utilcode.LogUtils

import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        if (!message.isBlank()) {
            LogUtils.log(message)
        }
    }
}
