package app

import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import rxhttp.RxHttpPlugins
import stubs.api.ApiServer

/** Runs the API stand-in for each test, on a free port the app's client is pointed at. */
class ApiServerRule : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        server = ApiServer(0).start()
        RxHttpPlugins.init(RxHttpPlugins.okClient, server.baseUrl)
    }

    override fun after() {
        server.stop()
    }
}

/** Idles the main looper until [condition] holds, failing after [seconds]. */
fun waitUntil(seconds: Long = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
