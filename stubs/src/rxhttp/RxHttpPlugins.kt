// Stand-in for RxHttp's RxHttpPlugins: holds the OkHttpClient and the base URL relative paths
// resolve against, and cancels requests.
package rxhttp

import okhttp3.OkHttpClient

object RxHttpPlugins {
    lateinit var okClient: OkHttpClient
        private set
    private var baseUrl = ""

    fun init(client: OkHttpClient, baseUrl: String): RxHttpPlugins = apply {
        okClient = client
        this.baseUrl = baseUrl
    }

    /** A full address is kept; a path is joined to the base URL. */
    fun resolve(url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url
        else baseUrl.trimEnd('/') + "/" + url.trimStart('/')

    /** Cancels every queued and running request. */
    fun cancelAll() {
        okClient.dispatcher.cancelAll()
    }

    /** Cancels the queued and running requests tagged [tag]. */
    fun cancelAll(tag: String) {
        val dispatcher = okClient.dispatcher
        (dispatcher.queuedCalls() + dispatcher.runningCalls())
            .filter { it.request().tag(String::class.java) == tag }
            .forEach { it.cancel() }
    }
}
