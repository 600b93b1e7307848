/*
 * Builds one shared Retrofit client on first use and creates every service interface from it, so
 * all calls share one OkHttp interceptor chain, TLS setup, Gson parsing and RxJava 2 call adapter.
 */
package app.network

import app.network.interceptor.HeaderInterceptor
import app.network.interceptor.HttpLogger
import app.network.interceptor.PassthroughInterceptor
import app.network.interceptor.TimeoutInterceptor
import app.network.ssl.SSLClient
import app.network.ssl.PlatformTrustManager
import com.solsalio.power.BuildConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit client for every service, on the build's server URL.
 */
class HttpManager private constructor() {

    companion object {
        val instance by lazy { HttpManager() }
    }

    /**
     * Application interceptors run in the order they were added, so the logger sees each request
     * after the header and timeout interceptors have handled it. The network interceptor runs once
     * per network attempt.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.SERVER_URL)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(TimeoutInterceptor())
                .addInterceptor(HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
                .addNetworkInterceptor(PassthroughInterceptor())
                .sslSocketFactory(SSLClient.getSSLSocketFactory(), PlatformTrustManager())
                .hostnameVerifier(SSLClient.getHostnameVerifier())
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Each call returns a new proxy built over the same client, so callers may keep and reuse the
     * result.
     */
    fun <T> createApi(service: Class<T>): T = retrofit.create(service)
}
