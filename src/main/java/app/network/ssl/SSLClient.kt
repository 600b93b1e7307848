/*
 * Provides a socket factory and a hostname verifier through static companion functions for
 * configuring secure connections. The private constructor keeps the class from being instantiated.
 */
package app.network.ssl

import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory

class SSLClient private constructor() {
    companion object {
        fun getHostnameVerifier(): HostnameVerifier = PlatformHostnameVerifier

        /**
         * Builds a new SSLContext on every call, with no key managers, a single
         * PlatformTrustManager and a fresh SecureRandom, and rethrows any failure unchecked.
         */
        fun getSSLSocketFactory() : SSLSocketFactory {
            return try {
                val context = SSLContext.getInstance("SSL")
                context.init(null, arrayOf(PlatformTrustManager()), SecureRandom())
                context.socketFactory
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        private object PlatformHostnameVerifier : HostnameVerifier {
            // Delegates to the platform's default hostname check
            override fun verify(hostname: String?, session: SSLSession?) =
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }
}
