/*
 * Rewrites every outgoing request. It may retarget the host from a UrlName header, then attaches
 * the stored auth token and fixed client headers before passing the request on. The token and
 * language are read from SPUtils on each request, so a change to either applies to the next call.
 */
package app.network.interceptor

import com.solsalio.base.utilcode.AppUtils
import com.solsalio.base.utilcode.SPUtils

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    private val spUtils = SPUtils.getInstance()
    override fun intercept(chain: Interceptor.Chain): Response {
        val strToken = spUtils.getString("token")
        val request = chain.request()
        val headersName = request.headers("UrlName")
        var httpUrl = request.url
        val builder = request.newBuilder()
        if (headersName.isNotEmpty()) {
            builder.removeHeader("UrlName")
            // Only the first UrlName value is used, and a value that cannot be parsed is ignored,
            // leaving the original URL. Scheme, host and port come from the header; path and query
            // stay as in the original request.
            val newBaseUrl = headersName[0].toHttpUrlOrNull()
            if (newBaseUrl != null) {
                httpUrl = httpUrl.newBuilder()
                    .scheme(newBaseUrl.scheme)
                    .host(newBaseUrl.host)
                    .port(newBaseUrl.port)
                    .build()
            }
        }
        // A blank stored token sends the request without AUTH_TOKEN.
        if (strToken.isNotBlank()) {
            builder.method(request.method, request.body).url(httpUrl).addHeader("AUTH_TOKEN", strToken)
        } else {
            builder.method(request.method, request.body).url(httpUrl)
        }

        // LANGUAGE falls back to zh when no languageType has been saved.
        val httpRequest = builder
            .addHeader("SOURCE", "APP_ANDROID")
            .addHeader("VERSION", AppUtils.getAppVersionCode().toString())
            .addHeader(
                "LANGUAGE",
                spUtils.getString("languageType", "zh")
            )
            .build()
        return chain.proceed(httpRequest)
    }
}
