/*
 * Exercises the main screen at a landscape TV size against the local API server. It covers titles
 * and pages, the installed-apps page, channel rows, memory cleaning, the daily recommendation, the
 * exit dialog, an offline start and the update badge. start() installs an old version of one store
 * app and waits until the third top item reports one update, which marks the startup requests as
 * done. Items are read through leanback's ItemBridgeAdapter holders and the fragment manager.
 * Screens that get opened are checked through the next started intent rather than by launching
 * them.
 */
package com.melbedex.store.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import app.ApiServerRule
import app.adapter.TitlePagerAdapter
import app.dialog.ExitDialog
import app.dialog.RecommendDialog
import app.dialog.UpdateDialog
import app.installPackage
import app.ui.item.TopItemAdapter
import app.util.FileUtils
import app.waitUntil
import com.melbedex.store.R
import com.melbedex.store.bean.Title
import com.melbedex.store.bean.Top
import com.melbedex.store.fragment.ChannelFragment
import com.melbedex.store.fragment.InstalledFragment
import com.orhanobut.hawk.Hawk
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class MainActivityTest {

    @get:Rule
    val api = ApiServerRule()

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Starts the main screen with an old version of a store app installed (one update) and waits
     * for its requests up to the update count (the daily recommendation already shown today unless
     * [recommend]).
     */
    private fun start(recommend: Boolean = false): MainActivity {
        // Storing the current time as the last-shown time marks the recommendation as already
        // shown today, so the dialog stays away unless recommend is true.
        if (!recommend) Hawk.put("loadRecommendListTime", System.currentTimeMillis())
        install("com.example.cinema")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // topList index 2 holds the update count, which is 1 for the single old app installed just
        // above.
        waitUntil { activity.topList[2].num == 1 }
        return activity
    }

    /** Runs the main looper for [millis] ms of real time. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        // Runs under waitUntil's default 10 s limit, so a millis value above 10000 fails.
        waitUntil { System.currentTimeMillis() > end }
    }

    private fun install(pkg: String, launchable: Boolean = true) = installPackage(pkg, "1.0", launchable)

    /** The item view at [position] of a grid once laid out (inside leanback's shadow wrapper, if any). */
    private fun RecyclerView.itemAt(position: Int): View {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        // The bridge holder wraps the presenter's holder; its view is the item itself, not
        // leanback's outer wrapper.
        return (findViewHolderForAdapterPosition(position) as ItemBridgeAdapter.ViewHolder).viewHolder.view
    }

    /** The view of the page of type [T] that [match]es. */
    private inline fun <reified T : Fragment> MainActivity.page(match: (T) -> Boolean = { true }): View =
        supportFragmentManager.fragments.filterIsInstance<T>().first(match).requireView()

    /**
     * Pops the next intent the activity started from Robolectric's queue.
     */
    private fun started(activity: MainActivity) = shadowOf(activity).nextStartedActivity

    @Test
    fun splashOpensMainAndFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Polls until finishing instead of asserting right after setup.
        waitUntil { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun titlesAndPagesComeFromTheServerWithTheDefaultSelected() {
        val activity = start()
        val titles = (0 until activity.titleAdapter.size()).map { activity.titleAdapter.get(it) as Title }
        assertEquals(listOf("我的", "精选", "影音", "游戏"), titles.map { it.name })
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // The default page is index 1, not the first page.
        assertEquals(1, pager.currentItem)
        val pages = pager.adapter as TitlePagerAdapter
        // Page 0 is the installed-apps page; channel titles map to ChannelFragment pages.
        assertTrue(pages.getItem(0) is InstalledFragment && pages.getItem(3) is ChannelFragment)
        // The store's newer version offers an update; the one app update shows on the badge.
        assertTrue(ShadowDialog.getShownDialogs().any { it is UpdateDialog })
        val badge = activity.findViewById<HorizontalGridView>(R.id.topGv).itemAt(2).findViewById<TextView>(R.id.redPointTv)
        assertEquals("1", badge.text)
        // Selecting a title turns the page; clicking it opens the channel's categories.
        val titleRow = activity.findViewById<HorizontalGridView>(R.id.viewPagerTitle)
        // Changing the selection alone turns the pager; the click that follows is a separate
        // action that starts CategoryActivity with the Title as a serializable extra.
        titleRow.selectedPosition = 2
        waitUntil { pager.currentItem == 2 }
        titleRow.itemAt(2).performClick()
        val intent = started(activity)
        assertEquals(CategoryActivity::class.java.name, intent.component!!.className)
        assertEquals(titles[2], intent.getSerializableExtra("data"))
    }

    @Test
    fun installedPageListsLaunchableAppsFollowsRemovalsLaunchesOneAndHidesTheTopBarBelowTheFirstRow() {
        (1..6).forEach { install("com.example.app$it") }
        install("com.example.hello")
        // A package with no launcher activity must not appear on the installed page.
        install("com.example.service", launchable = false)
        val activity = start()
        val grid = activity.page<InstalledFragment>().findViewById<VerticalGridView>(R.id.hg_content)
        waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        fun names() = (0 until grid.adapter!!.itemCount).map { grid.itemAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertFalse("com.example.service" in names())
        // A removed package leaves the page once the system broadcasts its removal.
        shadowOf(context.packageManager).removePackage("com.example.app6")
        // Removing the package from the shadow does not notify the app, so the removal broadcast
        // is sent by hand.
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app6")))
        waitUntil { "com.example.app6" !in names() }
        val names = names()
        val item = grid.itemAt(names.indexOf("com.example.hello"))
        item.requestFocus()
        item.performClick()
        assertEquals("com.example.hello", started(activity).`package` ?: started(activity).component?.packageName)
        // A long press asks to uninstall, through ACTION_DELETE with a package: URI.
        item.performLongClick()
        val uninstall = started(activity)
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:com.example.hello", uninstall.dataString)
        // Reaching the second row hides the top bar, back on the first it shows again.
        val top = activity.findViewById<View>(R.id.topLayout)
        // Position 1 keeps the top bar and position 6 hides it, so at this screen size the first
        // row ends somewhere between them.
        grid.selectedPosition = 1
        assertEquals(View.VISIBLE, top.visibility)
        grid.selectedPosition = 6
        waitUntil { top.visibility == View.GONE }
        grid.selectedPosition = 0
        waitUntil { top.visibility == View.VISIBLE }
        // With every app removed the page shows an empty grid, not the loading bar.
        context.packageManager.getInstalledPackages(0).forEach { shadowOf(context.packageManager).removePackage(it.packageName) }
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.hello")))
        val loading = activity.page<InstalledFragment>().findViewById<View>(R.id.pb_loading)
        // The empty case must hide the loading bar and still show the grid with zero items.
        waitUntil { loading.visibility == View.GONE && grid.visibility == View.VISIBLE && grid.adapter!!.itemCount == 0 }
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    fun channelPageShowsItsGroupsAsRowsAndRoutesClicks() {
        val activity = start()
        // Several ChannelFragment pages exist; the title argument picks the one whose name
        // matches.
        val rows = activity.page<ChannelFragment> { (it.requireArguments().getSerializable("title") as Title).name == "精选" }.findViewById<VerticalGridView>(R.id.rowsGv)
        // The selected page has four group rows from the server.
        waitUntil { (rows.adapter?.itemCount ?: 0) == 4 }
        val row = rows.itemAt(0).findViewById<HorizontalGridView>(androidx.leanback.R.id.row_content)
        row.itemAt(0).performClick()
        val intent = started(activity)
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(101L, intent.getLongExtra("id", 0))
        // Row headers are 12dp (24 px at xhdpi), the ranking row's too.
        rows.selectedPosition = 2
        assertEquals(listOf(24f, 24f), (1..2).map { rows.itemAt(it).findViewById<TextView>(R.id.row_header).textSize })
    }

    @Test
    fun oneKeyCleanToastsTheMemoryFreed() {
        val activity = start()
        // Top item 1 is the one-key clean entry.
        activity.findViewById<HorizontalGridView>(R.id.topGv).itemAt(1).performClick()
        // The clearing view is visible right after the click and hidden again by the time the
        // toast appears.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clearMemoryView).visibility)
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("已清理内存") == true }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.clearMemoryView).visibility)
    }

    @Test
    fun dailyRecommendShowsOnceADayAndFetchesOnlyCheckedApps() {
        install("org.videolan.vlc")
        val activity = start(recommend = true)
        waitUntil { ShadowDialog.getLatestDialog() is RecommendDialog }
        val dialog = ShadowDialog.getLatestDialog() as RecommendDialog
        // Type 4 apps but the installed one.
        assertEquals(listOf("Kuaishou TV", "Tencent Video"), dialog.items.map { it.appName })
        val grid = dialog.findViewById<HorizontalGridView>(R.id.recommendGv)
        // Clicking the first item unchecks it, so the count drops by one: with 2 items, it reads 1
        // of 2.
        grid.itemAt(0).performClick()
        assertEquals("已选${dialog.items.size - 1}/${dialog.items.size}", dialog.findViewById<TextView>(R.id.countTv).text)
        dialog.findViewById<Button>(R.id.confirmBtn).performClick()
        val dir = FileUtils.getDownloadDir(activity)
        val files = dialog.items.map { java.io.File(dir, "${it.appName}_${it.version}.apk") }
        // Unchecked items are not fetched: every file but the first must appear, and the first
        // must not.
        waitUntil { files.drop(1).all { it.exists() } }
        assertFalse(files[0].exists())
        // The same day a second start shows no recommendation.
        val shown = ShadowDialog.getShownDialogs().size
        start(recommend = true)
        // Waits a fixed second, because nothing signals that a dialog was not shown.
        settle(1000)
        assertEquals(0, ShadowDialog.getShownDialogs().drop(shown).count { it is RecommendDialog })
    }

    @Test
    fun backShowsTheExitDialogWhoseItemOpensDetails() {
        val activity = start()
        // Back on the main screen opens ExitDialog instead of finishing.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as ExitDialog
        waitUntil { dialog.adapter.size() > 0 }
        dialog.findViewById<HorizontalGridView>(R.id.recommendGv).itemAt(0).performClick()
        val intent = started(activity)
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        // Opening details also dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun noNetworkShowsTheIconAndLoadsNothing() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network puts the device in the offline state.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(300)
        assertEquals(0, activity.titleAdapter.size())
        // While offline, no titles load and the wifi icon switches to the no-network drawable.
        assertEquals(R.drawable.icon_network_null, shadowOf(activity.findViewById<ImageView>(R.id.wifiIv).drawable).createdFromResId)
    }

    @Test
    fun badgeShowsUpToNineThenNinePlusAndStaysHiddenWhenTheCountFails() {
        // The presenter is bound directly, so the badge rules are checked without starting the
        // screen.
        val presenter = TopItemAdapter()
        val parent = android.widget.FrameLayout(context)
        val badge = { num: Int ->
            val holder = presenter.onCreateViewHolder(parent)
            presenter.onBindViewHolder(holder, Top(R.drawable.icon_home_update, R.drawable.icon_home_update_foc, "应用更新", num))
            holder.view.findViewById<TextView>(R.id.redPointTv)
        }
        // A count of 0 hides the badge, 9 shows as is, and 10 or more shows as 9+.
        assertEquals(View.GONE, badge(0).visibility)
        assertEquals("9", badge(9).text)
        assertEquals("9+", badge(10).text)
        // A failed count request reaches the screen's error path, not the thread's handler.
        var asked = false
        // Replaces the count endpoint with a failure response and records that it was called.
        api.server.route("/api/homepage/count") { asked = true; api.server.fail(1, "count failed") }
        val uncaught = ArrayList<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Collects exceptions that escape to the thread, so the test can assert that none did; the
        // old handler is restored in finally.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { asked }
            settle(500)
            assertEquals(listOf<Throwable>(), uncaught)
            // After the failed count, the badge stays hidden.
            assertEquals(View.GONE, activity.findViewById<HorizontalGridView>(R.id.topGv).itemAt(2).findViewById<TextView>(R.id.redPointTv).visibility)
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
    }
}
