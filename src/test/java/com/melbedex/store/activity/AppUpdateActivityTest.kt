/*
 * Drives the update screen against the local API server with fake installed packages. It checks
 * which apps are listed, and which toasts appear when nothing is newer or the server is
 * unreachable.
 */
package com.melbedex.store.activity

import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import app.ApiServerRule
import app.installPackage
import app.laidOut
import app.waitUntil
import com.melbedex.store.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppUpdateActivityTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun listsExactlyTheInstalledAppsWithANewerServerVersion() {
        installPackage("com.example.videoplayer", "2.2.9") // server 2.3.0
        installPackage("com.example.weather", "1.5.2") // same
        installPackage("com.example.music", "3.1.0") // installed is newer than the server's 3.0.1
        // 1.10.0 is newer than 1.9.5 only if versions are compared part by part as numbers (10 >
        // 9); compared as text, "1.1" sorts before "1.9".
        installPackage("com.example.karaoke", "1.9.5") // server 1.10.0: numeric, not text order
        val activity = Robolectric.buildActivity(AppUpdateActivity::class.java).setup().get()
        // The list fills asynchronously after setup, so the test waits for the adapter before
        // laying out.
        waitUntil { activity.appAdapter.size() > 0 }
        val names = activity.laidOut(activity.findViewById<VerticalGridView>(R.id.gridView)).map { it.findViewById<TextView>(R.id.nameTv).text.toString() }
        // Only the two apps older than the server's version appear, in this order; the apps with
        // the same or a newer installed version are left out.
        assertEquals(listOf("极光影音", "家庭K歌"), names)
    }

    @Test
    fun noUpdateOrAServerErrorToasts() {
        Robolectric.buildActivity(AppUpdateActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "所有应用都是最新版本" }
        // Stopping the server makes the next activity's request fail, which is what drives the
        // error toast.
        api.server.stop()
        Robolectric.buildActivity(AppUpdateActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("数据异常") == true }
    }
}
