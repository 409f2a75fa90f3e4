/*
 * Opens the ranking screen with chart id 2 against the fake API server. It checks which chart is
 * picked, and the names, order and rank labels of that chart's four entries. Clicking an entry
 * must start another activity with that entry's id.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.widget.TextView
import app.ApiServerRule
import app.laidOut
import app.waitUntil
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import kotlinx.android.synthetic.main.activity_ranking.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RankingActivityTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun theIdPicksTheChartAndItsEntriesAreNumberedFromOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RankingActivity::class.java).putExtra("id", 2L)
        val activity = Robolectric.buildActivity(RankingActivity::class.java, intent).setup().get()
        val rows = { activity.laidOut(activity.contentRv) }
        // The chart list and the entry rows arrive separately, so the wait covers both.
        waitUntil { activity.charts.isNotEmpty() && rows().size == 4 }
        // The chart with id 2 sits at position 1 of the title list, so the selection follows the
        // id, not the position.
        assertEquals(1, activity.titleRv.selectedPosition)
        val entries = (0 until 4).map { activity.contentAdapter.get(it) as ChartsDetailsEntity }
        assertEquals(listOf("Tencent Video", "2048 Game", "Bilibili TV", "VLC Player"), entries.map { it.showName })
        assertEquals(listOf(1, 2, 3, 4), entries.map { it.sort })
        val ranks = rows().map { it.findViewById<TextView>(R.id.rankingTv) }
        // Places 1-3 show an icon and no number, the others their number.
        assertEquals(listOf("", "", "", "4"), ranks.map { it.text.toString() })
        rows()[1].performClick()
        // Row index 1 is the second entry, 2048 Game, whose id in the fake data is 506.
        assertEquals(506L, shadowOf(activity).nextStartedActivity.getLongExtra("id", -1))
    }
}
