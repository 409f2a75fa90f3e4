// Stand-in for RxHttp's HttpsUtils: an SSLSocketFactory and its trust manager for OkHttp.
package rxhttp.wrapper.ssl

import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpsUtils {

    class SSLParams(val sSLSocketFactory: SSLSocketFactory, val trustManager: X509TrustManager)

    /**
     * Trusts the given [certificates], or any server when there are none; [bksFile] with
     * [password] is the client's own key store.
     */
    fun getSslSocketFactory(certificates: Array<InputStream>?, bksFile: InputStream?, password: String?): SSLParams {
        val trustManager = if (certificates.isNullOrEmpty()) TrustAll else {
            val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null) }
            val factory = CertificateFactory.getInstance("X.509")
            certificates.forEachIndexed { i, input -> input.use { store.setCertificateEntry("$i", factory.generateCertificate(it)) } }
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
                .trustManagers.filterIsInstance<X509TrustManager>().first()
        }
        val keyManagers = if (bksFile == null || password == null) null else {
            val store = KeyStore.getInstance("BKS").apply { bksFile.use { load(it, password.toCharArray()) } }
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password.toCharArray()) }.keyManagers
        }
        val context = SSLContext.getInstance("TLS").apply { init(keyManagers, arrayOf(trustManager), null) }
        return SSLParams(context.socketFactory, trustManager)
    }

    private object TrustAll : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }
}
