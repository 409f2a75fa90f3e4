/*
 * Tests the push screen, which opens with a device code and a remote URL. The screen shows the
 * combined address and a QR code, polls the server for apps pushed to that code, and lists each
 * app with a download or open action. Polling starts after setup and again on each resume, so
 * tests advance the main looper before waiting for the list to appear. Downloads use the same file
 * naming and install intent as the details screen.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import app.ApiServerRule
import app.installPackage
import app.laidOut
import app.util.FileUtils
import app.waitUntil
import com.melbedex.store.R
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NetPushActivityTest {
    @get:Rule val api = ApiServerRule()
    /**
     * Read once per test instance; JUnit creates a new instance for each test.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun start(deviceCode: String, remoteUrl: String) = Robolectric.buildActivity(NetPushActivity::class.java,
        Intent(app, NetPushActivity::class.java).putExtra("deviceCode", deviceCode).putExtra("remoteUrl", remoteUrl)).setup().get()

    @Test
    fun listsTheDeviceCodesAppsAndDownloadsInstallsAndCountsOne() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        installPackage("com.example.livetv", "1.8.4")
        val activity = start("TV1001", "http://push.example/r/")
        // The address is remoteUrl followed directly by deviceCode, with no separator added.
        assertEquals("http://push.example/r/TV1001", activity.findViewById<TextView>(R.id.addressLabel).text.toString())
        assertNotNull(activity.findViewById<ImageView>(R.id.qrCodeImage).drawable)
        activity.findViewById<View>(R.id.uploadButton).performClick()
        // The upload button passes that address on as the address extra.
        assertEquals("http://push.example/r/TV1001", shadowOf(activity).nextStartedActivity.getStringExtra("address"))

        // Advances the looper clock by 100 ms, so delayed polling work posted during setup runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitUntil { activity.findViewById<View>(R.id.listLayout).visibility == View.VISIBLE }
        val rows = activity.laidOut(activity.findViewById<VerticalGridView>(R.id.appList))
        fun shown() = rows.map { it.findViewById<TextView>(R.id.nameText).text.toString() to it.findViewById<TextView>(R.id.actionText).text.toString() }
        // An app that is not installed shows the download action; an installed one shows the open
        // action.
        assertEquals(listOf("影视盒子" to "下载", "电视直播" to "打开"), shown())

        rows[0].performClick()
        waitUntil { api.server.downloads["101"] == 1 }
        // After the download, the row's action becomes install and the installer intent is
        // started.
        assertEquals("安装", shown()[0].second)
        val dir = FileUtils.getDownloadDir(activity)
        assertTrue(File(dir, "影视盒子_2.3.0.apk").exists())
        assertFalse(File(dir, "影视盒子_2.3.0_downloading.apk").exists())
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", install.action to install.type)
    }

    @Test
    fun pollingLeftOnPauseStartsAgainOnResume() {
        val controller = Robolectric.buildActivity(NetPushActivity::class.java,
            Intent(app, NetPushActivity::class.java).putExtra("deviceCode", "TV1001").putExtra("remoteUrl", "http://push.example/r/")).setup()
        // Pausing between the idles exercises the path where polling stops and then starts again.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        controller.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitUntil { controller.get().findViewById<View>(R.id.listLayout).visibility == View.VISIBLE }
    }

    @Test
    fun blankExtraToastsAndFinishes() {
        // A blank remoteUrl makes the screen toast and finish during setup.
        val activity = start("TV1001", " ")
        assertEquals("获取deviceCode和remoteUrl失败，请联系客服...", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
