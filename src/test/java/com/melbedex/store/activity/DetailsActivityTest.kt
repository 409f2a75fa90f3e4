/*
 * Covers the app details screen, and the category screens that lead to it, against the local API
 * server. Each test starts DetailsActivity with an id extra and waits until its adapter holds the
 * details item plus three rows. It then lays the window out so item views exist and can be found
 * or clicked. Download tests watch the server's per-id download count and the download folder,
 * where files are named name_version.apk, with a _downloading suffix while in progress.
 * AppDetails.state is checked as raw numbers, which the resume test ties to device and folder
 * conditions.
 */
package com.melbedex.store.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.VerticalGridView
import app.ApiServerRule
import app.installPackage
import app.laidOut
import app.util.FileUtils
import app.waitUntil
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.bean.ScoreShow
import com.melbedex.store.bean.Title
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailsActivityTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * A getter, so each use reads the current test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the controller rather than the activity, so tests can also drive pause and resume.
     */
    private fun details(id: Long) =
        Robolectric.buildActivity(DetailsActivity::class.java, Intent(context, DetailsActivity::class.java).putExtra("id", id)).setup()

    /** Lays the activity out and gives every view in its grid. */
    private fun views(activity: Activity): List<View> {
        // Depth-first walk that lists each view before its descendants.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return activity.laidOut(activity.findViewById<VerticalGridView>(R.id.gridView)).flatMap { all(it) }
    }

    private fun ObjectAdapter.items() = (0 until size()).map { get(it) }

    /**
     * True only for a TextView with the nameTv id and exactly this text; tests then click its
     * parent, the item container.
     */
    private fun View.named(name: String) = (this as? TextView)?.id == R.id.nameTv && text.toString() == name

    @Test
    fun showsDetailsRowsAndOpensTheAlbumAndRelatedApps() {
        val activity = details(101).get()
        // Four entries: the AppDetails header at index 0 and three ListRows.
        waitUntil { activity.adapter.size() == 4 }
        val app = activity.adapter.get(0) as AppDetails
        // State 4 is the value before any file or install exists; the resume test traces the other
        // values.
        assertEquals("影视盒子" to 4, app.appName to app.state)
        val rows = (1..3).map { activity.adapter.get(it) as ListRow }
        assertEquals(listOf("应用截图", "评分", "相关应用"), rows.map { it.headerItem.name })
        assertEquals(listOf("shots/cinema_1.jpg", "shots/cinema_2.jpg", "shots/cinema_3.jpg"), rows[0].adapter.items())
        assertEquals(ScoreShow("4.5", 320), rows[1].adapter.get(0))
        assertEquals(listOf(102L), rows[2].adapter.items().map { (it as ChannelGroupDetails).typeId })

        val views = views(activity)
        // Two parents up from the button is the header item, which also holds the info text and
        // the tag views.
        val item = activity.findViewById<View>(R.id.downloadTv).parent.parent as View
        assertEquals("下载", item.findViewById<TextView>(R.id.downloadTv).text)
        assertTrue(item.findViewById<TextView>(R.id.otherInfoTv).text.startsWith("下载量：12.3万 版本号：2.3.0"))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.tag1, R.id.tag2, R.id.tag3, R.id.tag4, R.id.tag5).map { item.findViewById<View>(it).visibility })

        // Views tagged with an ArrayList are the screenshot items; index 1 is the second
        // screenshot, so the album opens at position 1.
        views.filter { it.tag is ArrayList<*> }[1].performClick()
        val album = shadowOf(activity).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        views.first { it.named("电视直播") }.let { it.parent as View }.performClick()
        assertEquals(102L, shadowOf(activity).nextStartedActivity.getLongExtra("id", -1))

        val albumActivity = Robolectric.buildActivity(AlbumActivity::class.java, album).setup().get()
        assertEquals(3 to 1, albumActivity.urls.size to albumActivity.position)
        // Two right presses from position 1 stop at 2, the last index of three, and one left press
        // goes back to 1, so the position clamps at the end instead of wrapping.
        repeat(2) { albumActivity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        assertEquals(2, albumActivity.position)
        albumActivity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertEquals(1, albumActivity.position)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun rowHeadersAre12dpOnADenseScreen() {
        val activity = details(101).get()
        waitUntil { activity.adapter.size() == 4 }
        // 24 px at xhdpi; the rows on screen are the screenshots and the score.
        val headers = views(activity).filter { it.id == R.id.row_header }.map { (it as TextView).let { h -> h.text.toString() to h.textSize } }
        assertEquals(listOf("应用截图" to 24f, "评分" to 24f), headers)
    }

    @Test
    fun downloadSavesInstallsAndCountsTheApp() {
        // Allows package installs, so the download flow can go on to start the installer intent.
        shadowOf(context.packageManager).setCanRequestPackageInstalls(true)
        val activity = details(101).get()
        waitUntil { activity.adapter.size() == 4 }
        // Lays out the grid so the download button exists before findViewById is called.
        views(activity)
        val button = activity.findViewById<TextView>(R.id.downloadTv)
        button.performClick()
        // Waiting for the server's count for id 101 to reach 1 avoids racing the background
        // transfer.
        waitUntil { api.server.downloads["101"] == 1 }
        val dir = FileUtils.getDownloadDir(activity)
        // The finished file has the server's 16 KiB body, and the temporary _downloading file is
        // gone.
        assertEquals(16 * 1024L, File(dir, "影视盒子_2.3.0.apk").length())
        assertFalse(File(dir, "影视盒子_2.3.0_downloading.apk").exists())
        val installer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", installer.action to installer.type)
        assertEquals("安装", button.text)
        // State 3 is the downloaded-but-not-installed value, as the resume test also shows.
        assertEquals(3, (activity.adapter.get(0) as AppDetails).state)
    }

    @Test
    fun failedDownloadToastsAndResetsTheButton() {
        val activity = details(102).get()
        waitUntil { activity.adapter.size() == 4 }
        views(activity)
        // Replacing the download folder with a plain file of the same name makes saving the APK
        // fail.
        FileUtils.getDownloadDir(activity).let { it.deleteRecursively(); it.writeText("not a folder") }
        val button = activity.findViewById<TextView>(R.id.downloadTv)
        button.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("下载失败请重试") == true }
        // After the failure, the button text and the state return to the not-downloaded values.
        assertEquals("下载" to 4, button.text.toString() to (activity.adapter.get(0) as AppDetails).state)
    }

    @Test
    fun installStateFollowsTheDeviceAndTheDownloadFolderOnResume() {
        val controller = details(101)
        val activity = controller.get()
        waitUntil { activity.appDetails != null }
        // pause() then resume() re-runs the state check on resume. The results: 4 with nothing
        // present, 5 with a _downloading file, 3 with a finished APK, 2 with an older version
        // installed, 1 with the same version installed.
        fun stateOnResume() = controller.pause().resume().get().appDetails!!.state
        assertEquals(4, activity.appDetails!!.state)
        val dir = FileUtils.getDownloadDir(activity)
        File(dir, "影视盒子_2.3.0_downloading.apk").writeText("part")
        assertEquals(5, stateOnResume())
        views(activity)
        activity.findViewById<View>(R.id.downloadTv).performClick()
        // While the state is 5, a click starts no second download and only shows a toast.
        assertEquals("当前应用正在后台下载，请勿重复操作", ShadowToast.getTextOfLatestToast())
        File(dir, "影视盒子_2.3.0.apk").writeText("apk")
        assertEquals(3, stateOnResume())
        // The installed package takes precedence over the downloaded APK: with both present, the
        // state follows the installed version compared with 2.3.0.
        installPackage("com.example.cinema", "2.2.0")
        assertEquals(2, stateOnResume())
        installPackage("com.example.cinema", "2.3.0")
        assertEquals(1, stateOnResume())
    }

    @Test
    fun missingIdOrUnknownAppToastsAndFinishes() {
        // With no id extra the screen fails before any request, so the toast and finish happen
        // during setup, with no wait needed.
        val noId = Robolectric.buildActivity(DetailsActivity::class.java).setup().get()
        assertEquals("获取应用详情失败请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(noId.isFinishing)
        val unknown = details(999).get()
        // An unknown id finishes only after the server replies, hence the wait.
        waitUntil { unknown.isFinishing }
        assertEquals("数据出错，请重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun categoriesOpenCategoryAppsThenDetails() {
        val intent = Intent(context, CategoryActivity::class.java).putExtra("data", Title(1, "应用"))
        val categories = Robolectric.buildActivity(CategoryActivity::class.java, intent).setup().get()
        waitUntil { categories.rowsAdapter.size() == 2 }
        val rows = (0..1).map { categories.rowsAdapter.get(it) as ListRow }
        assertEquals(listOf("影音娱乐", "学习教育"), rows.map { it.headerItem.name })
        // Each category row holds one group, with ids 11 and 12.
        assertEquals(listOf(listOf(11L), listOf(12L)), rows.map { r -> r.adapter.items().map { (it as CategoryGroup).id } })
        views(categories).first { it.named("影视") }.let { it.parent as View }.performClick()
        val next = shadowOf(categories).nextStartedActivity
        assertEquals(CategoryDetailActivity::class.java.name, next.component!!.className)
        // The clicked category's id and name travel as extras to the next screen.
        assertEquals(11L to "影视", next.getLongExtra("id", -1) to next.getStringExtra("name"))

        val apps = Robolectric.buildActivity(CategoryDetailActivity::class.java, next).setup().get()
        waitUntil { apps.appsAdapter.size() == 2 }
        // On this screen the name TextView sits three levels below the clickable item view, one
        // level deeper than in the details rows.
        views(apps).first { it.named("电视直播") }.let { it.parent.parent.parent as View }.performClick()
        val detailsIntent = shadowOf(apps).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name to 102L, detailsIntent.component!!.className to detailsIntent.getLongExtra("id", -1))
    }
}
