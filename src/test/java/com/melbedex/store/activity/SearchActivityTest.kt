/*
 * Exercises the search screen and its on-screen keyboard against the fake API. open waits for the
 * hot-search header, press clicks keyboard keys found by their view tag, and shown reads the names
 * in the result grid. The tests cover the initial hot list and typed text turning into a search
 * that opens details. They also cover an empty result and back deleting characters before it
 * closes the screen.
 */
package com.melbedex.store.activity

import android.view.View
import android.widget.TextView
import app.ApiServerRule
import app.laidOut
import app.waitUntil
import com.melbedex.store.R
import kotlinx.android.synthetic.main.activity_search.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private fun open() = Robolectric.buildActivity(SearchActivity::class.java).setup().get().also {
        waitUntil { it.headerTv.text == "热门搜索" }
    }

    /**
     * Each key is found by the tag on its laid-out view; first throws if no key carries that tag.
     */
    private fun SearchActivity.press(vararg keys: String) = keys.forEach { key ->
        laidOut(keyboardView).first { it.tag == key }.performClick()
    }

    private fun SearchActivity.shown() = laidOut(resultGv).map { it.findViewById<TextView>(R.id.nameTv).text.toString() }

    @Test
    fun opensOnTheHotList() {
        val activity = open()
        assertEquals(listOf("Kodi", "VLC Player", "Bilibili TV", "2048 Game"), activity.shown())
    }

    @Test
    fun typedKeysSearchTheTextAndAResultOpensDetails() {
        val activity = open()
        activity.press("K", "O")
        // Each press appends its letter to the search text, so two presses give "KO".
        assertEquals("KO", activity.searchTv.text.toString())
        // "K" alone also matches Kuaishou TV: only the request for "KO" may fill the grid.
        waitUntil { activity.headerTv.text == "搜索结果" && activity.resultAdapter.size() == 1 }
        assertEquals(listOf("Kodi"), activity.shown())
        activity.laidOut(activity.resultGv)[0].performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, started.component?.className)
        assertEquals(501L, started.getLongExtra("id", -1))
    }

    @Test
    fun noResultToastsAndHidesTheGrid() {
        val activity = open()
        activity.press("Q")
        // No app matches Q, so the screen toasts instead of filling the grid, and the grid is then
        // hidden and empty.
        waitUntil { ShadowToast.getTextOfLatestToast() == "没有相关应用..." }
        assertEquals(View.GONE, activity.resultGv.visibility)
        assertEquals(0, activity.resultAdapter.size())
    }

    @Test
    fun backDeletesOneCharacterThenLeavesOnceEmpty() {
        val activity = open()
        activity.press("K", "O")
        activity.onBackPressed()
        assertEquals("K", activity.searchTv.text.toString())
        activity.onBackPressed()
        // Back only trims the text while there is some. Once the text is empty the hot list with
        // its four entries is shown again, and the screen stays open.
        assertEquals("", activity.searchTv.text.toString())
        assertFalse(activity.isFinishing)
        waitUntil { activity.headerTv.text == "热门搜索" && activity.resultAdapter.size() == 4 }
        // Back finishes the screen only when the text is already empty.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
