/*
 * Shared Robolectric helpers: a JUnit rule that runs a local API server for each test and points
 * the app's HTTP client at it, a polling wait that drives the main looper, a fake-package
 * installer and a layout pass at TV size. Tests declare the rule so requests made during activity
 * setup already reach the server. They then call waitUntil so asynchronous responses can land on
 * the main thread before assertions read the views.
 */
package app

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rxhttp.RxHttpPlugins
import stubs.api.ApiServer

/** Runs the API stand-in for each test, on a free port the app's client is pointed at. */
class ApiServerRule : ExternalResource() {
    lateinit var server: ApiServer

    override fun before() {
        server = ApiServer(0).start()
        // Re-initialises the plugin with its existing OkHttp client and this server's base URL, so
        // the app's relative request paths reach the server started for this test.
        RxHttpPlugins.init(RxHttpPlugins.okClient, server.baseUrl)
    }

    override fun after() {
        server.stop()
    }
}

/** Idles the main looper until [condition] holds, failing after [seconds]. */
fun waitUntil(seconds: Long = 10, condition: () -> Boolean) {
    // Deadline in wall-clock time; for example, the default 10 s gives now plus 10000 ms.
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        // Checked before each idle, so a condition that never holds fails with
        // IllegalStateException once the deadline passes instead of hanging the test.
        check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
        // Idling runs work posted to the main thread, such as response callbacks, and the short
        // sleep gives background threads time to progress between checks.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Installs a fake package [packageName] at [versionName] on the test device, with a launcher activity if [launchable]. */
fun installPackage(packageName: String, versionName: String, launchable: Boolean = true) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(PackageInfo().also {
        it.packageName = packageName
        it.versionName = versionName
        // applicationInfo carries the same package name, so queries that read it see the same app
        // as packageName.
        it.applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
    })
    if (launchable) {
        // The activity class does not exist; it is only registered with the shadow package manager
        // under this name.
        val main = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(main)
        // MAIN plus LAUNCHER makes the package match launcher-intent queries; with launchable
        // false it is installed but has no launchable activity.
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

/** Measures and lays out the activity's window at TV size (1920x1080) and gives [grid]'s children. */
fun Activity.laidOut(grid: ViewGroup): List<View> {
    val root = window.decorView
    // Exact 1920x1080 specs force a full measure, so grids create their child views without a real
    // window.
    root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1920, 1080)
    // Only children currently attached to the grid are returned, that is, the items that fit on
    // the laid-out screen.
    return (0 until grid.childCount).map { grid.getChildAt(it) }
}
