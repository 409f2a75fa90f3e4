/*
 * Checks the VIP screen in a landscape, TV-sized configuration against the fake API. The plan grid
 * lists both plans, the first one is checked, and the QR code encodes that plan's buy link. Moving
 * the selection moves the check mark and the QR link with it. A stopped server makes the screen
 * toast and finish. The share-info screen shows the store address as a QR code.
 */
package com.melbedex.store.activity

import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.ApiServerRule
import app.decodeQr
import app.waitUntil
import com.melbedex.store.R
import databinding.ItemVipBinding
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class VipActivityTest {

    @get:Rule
    val api = ApiServerRule()

    @Test
    fun plansAreListedAndTheQrShowsTheFocusedPlansLink() {
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        val grid = activity.binding.vipGrid
        waitUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        // Runs main-thread work posted with delays of up to 200 ms, which the checks below depend
        // on; the wait above only covers the adapter filling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val items = (0 until grid.childCount).map { ItemVipBinding.bind(grid.getChildAt(it)) }
        assertEquals(listOf("月度会员 ¥19.9 ¥30 30天有效", "年度会员 ¥168 ¥360 365天有效"), items.map {
            listOf(it.tvTitle, it.tvCurrentPrice, it.tvOriginalPrice, it.tvReceiveRules).joinToString(" ") { v -> v.text }
        })
        assertEquals(listOf(View.VISIBLE, View.GONE), items.map { it.ivChecked.visibility })
        assertEquals("${api.server.baseUrl}buy/month", decodeQr(activity.binding.ivQrCode))

        // Selecting position 1 swaps the check mark and the normal layout between the two items
        // and changes the QR link to the yearly plan.
        grid.selectedPosition = 1
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(listOf(View.GONE, View.VISIBLE), items.map { it.ivChecked.visibility })
        assertEquals(listOf(View.VISIBLE, View.GONE), items.map { it.normalLayout.visibility })
        assertEquals("${api.server.baseUrl}buy/year", decodeQr(activity.binding.ivQrCode))
    }

    @Test
    fun failedRequestToastsAndClosesTheScreen() {
        // With the server stopped the plan request fails, which drives the toast and the finish.
        api.server.stop()
        val activity = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        waitUntil { activity.isFinishing }
        assertEquals("获取套餐信息失败，请稍后再试...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareInfoShowsTheStoreAddressAsQr() {
        val activity = Robolectric.buildActivity(ShareInfoActivity::class.java).setup().get()
        assertEquals("https://www.appstore.example", decodeQr(activity.findViewById<ImageView>(R.id.qrCodeIv)))
    }
}
