package app.network.interceptor

import app.common.util.AppUtils
import app.common.util.SpUtils

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    private val spUtils = SpUtils.getInstance()
    override fun intercept(chain: Interceptor.Chain): Response {
        val strToken = spUtils.getString("token")
        val request = chain.request()
        val headersName = request.headers("UrlName")
        var httpUrl = request.url
        val builder = request.newBuilder()
        // Whenever UrlName is present it is removed, and only its first value is used.
        if (headersName.isNullOrEmpty().not()) {
            builder.removeHeader("UrlName")
            val headerName = headersName[0]
            val newBaseUrl = headerName.toHttpUrlOrNull()
            // If UrlName does not parse as a URL, the original request URL is kept.
            if (newBaseUrl != null) {
                httpUrl = httpUrl.newBuilder()
                    .p(newBaseUrl.L())
                    .k(newBaseUrl.A())
                    .a(newBaseUrl.G())
                    .build()
            }
        }
        // AUTH_TOKEN is passed only when the stored token is non-blank.
        if (strToken.isNotBlank()) {
            builder.method(request.method, request.body).url(httpUrl).a("AUTH_TOKEN", strToken)
        } else {
            builder.method(request.method, request.body).url(httpUrl)
        }

        // SOURCE, VERSION and LANGUAGE go on every request. LANGUAGE falls back to "zh" when none
        // is stored.
        val httpRequest = builder
            .a("SOURCE", "APP_ANDROID")
            .a("VERSION", AppUtils.getAppVersionCode().toString())
            .a(
                "LANGUAGE",
                spUtils.getString("languageType", "zh")
            )
            .build()
        return chain.proceed(httpRequest)
    }
}
