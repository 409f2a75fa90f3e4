package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import rxhttp.RxHttpPlugins
import stubs.api.ApiServer
import java.io.File
import java.time.Duration

/**
 * The README's start command: plays the host's part under Robolectric. It starts the API
 * stand-in (stubs.api.ApiServer) on this machine, launches
 * `-Dlaunch.activity` (default: the launcher, SplashActivity) with the string extras
 * `-Dlaunch.extras=key=value,key=value`, follows the activities it starts, prints the
 * screen reached and saves a screenshot to `-Dlaunch.png` (default target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
class Launch {

    @Test
    fun launch() {
        val server = ApiServer().start()
        RxHttpPlugins.init(RxHttpPlugins.okClient, System.getProperty("api.base.url") ?: server.baseUrl)
        val name = System.getProperty("launch.activity") ?: "com.melbedex.store.activity.SplashActivity"
        val intent = Intent()
        System.getProperty("launch.extras")?.split(",")?.forEach { intent.putExtra(it.substringBefore("="), it.substringAfter("=")) }
        @Suppress("UNCHECKED_CAST")
        var activity: Activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        // Screens start the next one and load their data in real time (a splash delay, HTTP), so the
        // main looper is run while the clock goes on: up to 3 s for each next screen, then 3 s to settle.
        for (step in 1..5) {
            runFor(3000) { shadowOf(activity).peekNextStartedActivity() != null }
            val next = shadowOf(activity).nextStartedActivity ?: break
            // Only the app's own screens are followed (not, e.g., the system's permission request).
            if (next.component?.packageName != activity.packageName) continue
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
        runFor(3000) { false }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("launch.png") ?: "target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen reached: ${activity.javaClass.name}")
        println("Screenshot: ${png.absolutePath}")
        server.stop()
    }

    /** Runs the main looper in real time for up to [millis] ms or until [done]. */
    private fun runFor(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
