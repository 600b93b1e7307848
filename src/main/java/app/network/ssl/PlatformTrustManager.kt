/*
 * An X509TrustManager that forwards each check and the accepted-issuer list to the platform's
 * default X509 trust manager, adding no rules of its own. HttpManager hands it to OkHttp together
 * with SSLClient's socket factory. The delegate is built lazily on first use, so a failure to
 * obtain it surfaces there rather than at construction.
 */
package app.network.ssl

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

@Suppress("CustomX509TrustManager")
class PlatformTrustManager : X509TrustManager {
    // Platform trust manager that performs the actual certificate checks
    private val defaultTrustManager: X509TrustManager by lazy {
        // A null KeyStore makes the factory use the platform's default trust store.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException if no X509TrustManager is returned; by lazy builds
        // it once, on the first check.
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers
}
