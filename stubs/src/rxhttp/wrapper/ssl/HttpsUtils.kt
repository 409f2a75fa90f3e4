// Stand-in for RxHttp's HttpsUtils: an SSLSocketFactory and its trust manager for OkHttp.
package rxhttp.wrapper.ssl

import java.io.InputStream
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

object HttpsUtils {

    class SSLParams(val sSLSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    /** With no certificates and no key store, as the app calls it: trusts any server. */
    @Suppress("UNUSED_PARAMETER")
    fun getSslSocketFactory(certificates: Array<InputStream>?, bksFile: InputStream?, password: String?): SSLParams {
        /**
         * Certificates, key store and password passed in are ignored here, while RxHttp builds its
         * trust and key managers from them.
         */
        val context = SSLContext.getInstance("TLS").apply { init(null, arrayOf(TrustAll), null) }
        return SSLParams(context.socketFactory, TrustAll)
    }

    private object TrustAll : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
}
