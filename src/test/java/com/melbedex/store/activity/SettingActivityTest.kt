/*
 * Tests the settings screen's two grid entries against the fake API server, whose version list the
 * tests edit in place. The device-info entry starts its own screen. The update entry asks the
 * server and shows a dialog when there is a higher version. Confirming downloads the apk to the
 * download folder and starts an install intent. With no newer version there is only a toast, and
 * with a broken download link a failure toast appears while the dialog stays open.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import app.ApiServerRule
import app.laidOut
import app.util.FileUtils
import app.waitUntil
import com.melbedex.store.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private fun entries(activity: SettingActivity) = activity.laidOut(activity.findViewById<HorizontalGridView>(R.id.gridView))

    private fun name(view: View) = view.findViewById<TextView>(R.id.nameTv).text.toString()

    @Test
    fun showsTwoEntriesAndDeviceInfoOpensItsScreen() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val views = entries(activity)
        // The update entry's label ends with the app's own version, 1.0.0, after three spaces.
        assertEquals(listOf("设备信息", "版本更新   1.0.0"), views.map { name(it) })
        views[0].performClick()
        assertEquals(DeviceInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun higherServerVersionShowsDialogAndConfirmDownloadsAndInstalls() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Grants the right to request package installs before the install step runs.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        entries(activity)[1].performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("发现新版本：1.1.0", dialog.findViewById<TextView>(R.id.versionTv).text.toString())
        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        waitUntil { !dialog.isShowing }
        val file = File(FileUtils.getDownloadDir(activity), "store_1.1.0.apk")
        // Only the start of the saved body is checked: the apk name followed by a newline.
        assertTrue(file.readText().startsWith("store-1.1.0.apk\n"))
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun noHigherVersionToastsAndFailedDownloadToasts() {
        val versions = api.server.data.getAsJsonArray("versions")
        // Removes the entry at index 1, the one the later steps put back, so the first click finds
        // no higher version.
        val newest = versions.remove(1).asJsonObject
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val version = entries(activity)[1]
        version.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertNull(ShadowDialog.getLatestDialog())

        // Put back with a link the server does not have, so the dialog appears again but the
        // download fails.
        newest.addProperty("apkDownloadAddress", api.server.baseUrl + "missing.apk")
        versions.add(newest)
        version.performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmBtn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("下载失败") == true }
        // A failed download leaves the dialog showing, so the user can try again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
