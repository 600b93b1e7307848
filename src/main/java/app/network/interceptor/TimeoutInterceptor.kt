/*
 * Lets one request override its connect, read and write timeouts with a timeOut header given in
 * seconds. The header is removed before sending. Example: timeOut: 30 gives 30-second timeouts for
 * that call only.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

import java.util.concurrent.TimeUnit

class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val timeOutVal = request.header("timeOut")
        if (timeOutVal != null) {
            val requestBuilder = request.newBuilder()
            requestBuilder.removeHeader("timeOut")
            // The value must be a plain integer, because toInt throws otherwise and fails the
            // call.
            val timeout = timeOutVal.toInt()
            return chain
                .withConnectTimeout(timeout, TimeUnit.SECONDS)
                .withReadTimeout(timeout, TimeUnit.SECONDS)
                .withWriteTimeout(timeout, TimeUnit.SECONDS)
                .proceed(requestBuilder.build())
        }
        return chain.proceed(request)
    }
}
