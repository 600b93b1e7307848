/*
 * Forwards every request unchanged to the next interceptor, adding nothing.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class PassthroughInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
