/*
 * A TV search screen where an on-screen keyboard grid builds the text in searchTv and every change
 * sends a search whose results fill a three-column result grid; when the text is empty,
 * recommendations are loaded instead. Key presses, deleteLastChar and the back key all edit
 * searchTv and then call either searchApps or loadRecommendations. Both requests carry the
 * "search" tag and share resultAdapter, so starting one cancels the other before its response can
 * fill the grid. The "key" intent extra decides at start whether to search or to load
 * recommendations. Moving the selection below the first result row slides the search header away,
 * and returning to the first row brings it back.
 */
package com.melbedex.store.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope

import app.ui.item.AppListBinder
import app.ui.item.KeyboardPresenter

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import com.melbedex.store.widgets.KeyboardHorizontalGridView

import java.net.SocketException

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.verticalPadding

import rxhttp.RxHttpPlugins
import rxhttp.toClass
import rxhttp.wrapper.param.RxHttp

class SearchActivity : BaseActivity() {
    var searchLayout: View? = null
    var keyboardGrid: KeyboardHorizontalGridView? = null
    /**
     * Interleaved because a two-row horizontal grid fills each column top to bottom: the top row
     * reads A to M then switch2123, and the bottom row reads N to Z then del, making 14 columns.
     */
    val letters = arrayListOf(
        "A",
        "N",
        "B",
        "O",
        "C",
        "P",
        "D",
        "Q",
        "E",
        "R",
        "F",
        "S",
        "G",
        "T",
        "H",
        "U",
        "I",
        "V",
        "J",
        "W",
        "K",
        "X",
        "L",
        "Y",
        "M",
        "Z",
        "switch2123",
        "del"
    )
    /**
     * Twelve keys shown on one row, which matches the 12 used in the padding for numeric mode.
     */
    val numbers = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "switch2ABC", "del")

    /**
     * Lazy so the presenter is built with onPressKey, which is declared below it.
     */
    private val keyboardAdapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(KeyboardPresenter(onPressKey))
    }
    val resultAdapter by lazy { ArrayObjectAdapter(AppListBinder()) }

    /**
     * Reads the current text first; the two switch keys only rebuild the keyboard and leave the
     * text alone.
     */
    private val onPressKey: (String) -> Unit = {
        var txt = this.searchTv.text.toString()
        when (it) {
            "switch2123" -> {
                this.keyboardView.setNumRows(1)
                this.keyboardAdapter.clear()
                this.keyboardAdapter.addAll(0, numbers)
                // Centers 12 keys of 48 dip in a 960-dip width: (960 - 576) / 2 = 192 dip on each
                // side.
                val padding = (dip(960) - dip(48) * 12) / 2
                this.keyboardView.setPadding(padding, 0, padding, 0)
            }
            "switch2ABC" -> {
                // Same centering for 14 letter columns: (960 - 672) / 2 = 144 dip on each side.
                val padding = (dip(960) - dip(48) * 14) / 2
                this.keyboardView.setPadding(padding, 0, padding, 0)
                this.keyboardView.setNumRows(2)
                this.keyboardAdapter.clear()
                this.keyboardAdapter.addAll(0, letters)
            }

            "del" -> {
                deleteLastChar(txt)
            }
            else -> {
                // Every typed character starts a new search at once.
                txt += it
                this.searchTv.setText(txt)
                searchApps(txt)
            }
        }
    }


    override fun emptyHook() {

    }

    // Removes the last character; once nothing is left, the recommendations are shown again
    private fun deleteLastChar(searchTxt: String) {
        // For "ab" the text becomes "a" and is searched; for a single character the field is
        // cleared and recommendations come back instead of a search for empty text.
        if (searchTxt.length > 1) {
            val txt = searchTxt.substring(0, searchTxt.lastIndex)
            this.searchTv.setText(txt)
            searchApps(txt)
        } else {
            this.searchTv.setText("")
            loadRecommendations()
        }
    }

    override fun onBackPressed() {

        val txt = this.searchTv.text.toString()
        // Back deletes one character per press and only leaves the screen once the field is empty.
        if (txt.isNotEmpty()) {
            deleteLastChar(txt)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        this.keyboardGrid = this.keyboardView
        this.searchLayout = this.searchConsLayout

        // Starts in letter mode, so it uses the 14-column padding and two rows.
        val padding = (dip(960) - dip(48) * 14) / 2
        this.keyboardView.setPadding(padding, 0, padding, 0)
        this.keyboardView.setHorizontalSpacing(dip(8))
        this.keyboardView.verticalPadding = dip(4)
        this.keyboardView.setGravity(Gravity.CENTER)
        this.keyboardAdapter.addAll(0, letters)
        this.keyboardView.setNumRows(2)
        this.keyboardView.setAdapter(ItemBridgeAdapter(keyboardAdapter))

        this.resultGv.setNumColumns(3)
        this.resultGv.setItemSpacing(dip(20))
        val resultBridgeAdapter = ItemBridgeAdapter(resultAdapter)
        this.resultGv.setAdapter(resultBridgeAdapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(
            resultBridgeAdapter,
            FocusHighlight.ZOOM_FACTOR_MEDIUM,
            false
        )

        this.keyboardView.setParent(this)
        this.resultGv.setParent(this)

        // The threshold of 3 matches the three columns set above, so positions 0 to 2 are the
        // first row. The alpha and visibility checks let each animation run only when the header
        // is in the other state, not on every selection change.
        this.resultGv.setOnChildSelectedListener { parent, view, position, id ->
            if (position < 3 && this.searchConsLayout.alpha == 0.0f && headerTv.visibility == View.GONE) {
                YoYo.with(Techniques.SlideInDown).duration(300).playOn(this.searchConsLayout)
                this.headerTv.visibility = View.VISIBLE
            } else if (position >= 3 && this.searchConsLayout.alpha == 1.0f && headerTv.visibility == View.VISIBLE) {
                YoYo.with(Techniques.SlideOutUp).duration(300).playOn(this.searchConsLayout)
                this.headerTv.visibility = View.GONE
            }
        }

        // With a non-blank "key" extra the screen opens with that text already searched.
        val key = this.intent.getStringExtra("key")
        if (key.isNullOrBlank()) {
            loadRecommendations()
        } else {
            this.searchTv.setText(key)
            searchApps(key)
        }
    }

    private fun loadRecommendations() {
        rxLifeScope.launch({
            progress.visibility = View.VISIBLE
            // Cancels every pending request, so a search still in flight cannot replace the
            // recommendations.
            RxHttpPlugins.cancelAll()
            // Tagged "search", so a search started before the response cancels it.
            val result = RxHttp.postJson("/api/recommend/list")
                .tag("search")
                .add("type", 1)
                .toClass<BaseResult<List<AppDetails>>>()
                .await()
            // A code of 0 counts as success; any other code shows the server's msg in a toast.
            if (result.code == 0) {
                if (result.data.isNotEmpty()) {
                    headerTv.text = "热门搜索"
                    resultGv.visibility = View.VISIBLE
                    resultGv.setEnabled(true)
                    resultAdapter.clear()
                    resultAdapter.addAll(0, result.data)
                } else {
                    resultAdapter.clear()
                    resultGv.setEnabled(false)
                    resultGv.visibility = View.GONE
                    // An empty list hides and disables the grid so focus cannot move into it.
                    Toast.makeText(this@SearchActivity, "热门搜索空荡荡的...", Toast.LENGTH_SHORT).show()
                }
                progress.visibility = View.GONE
            } else {
                progress.visibility = View.GONE
                Toast.makeText(this@SearchActivity, "热门搜索获取失败..." + result.msg, Toast.LENGTH_SHORT).show()
            }
        }, {
            // A request cancelled by a newer one ends here without a toast.
            if (it is SocketException || it.message == "Canceled") {
                return@launch
            }
            this.progress.visibility = View.GONE
            Toast.makeText(this, "热门搜索获取失败..." + it.message, Toast.LENGTH_SHORT).show()
        })
    }

    private fun searchApps(search: String) {
        rxLifeScope.launch({
            // Cancels only tagged requests, so an older, slower response cannot overwrite the
            // results for newer text.
            RxHttpPlugins.cancelAll("search")
            progress.visibility = View.VISIBLE
            val result = RxHttp.postJson("/api/app/search")
                .tag("search")
                .add("searchName", search)
                .toClass<BaseResult<List<AppDetails>>>()
                .await()
            // Set before the code check, so the header changes even when the search fails.
            headerTv.text = "搜索结果"
            if (result.code == 0) {
                if (result.data.isNotEmpty()) {
                    resultGv.visibility = View.VISIBLE
                    resultGv.setEnabled(true)
                    resultAdapter.clear()
                    resultAdapter.addAll(0, result.data)
                } else {
                    resultAdapter.clear()
                    resultGv.setEnabled(false)
                    resultGv.visibility = View.GONE
                    Toast.makeText(this@SearchActivity, "没有相关应用...", Toast.LENGTH_SHORT).show()
                }
                progress.visibility = View.GONE
            } else {
                // Earlier results stay in the grid when the server reports an error.
                Toast.makeText(this@SearchActivity, "获取搜索结果失败..." + result.msg, Toast.LENGTH_SHORT).show()
                progress.visibility = View.GONE
            }
        }, {
            // Cancelled and socket failures end without a toast, as in loadRecommendations.
            if (it is SocketException || it.message == "Canceled") {
                return@launch
            }
            this.progress.visibility = View.GONE
            Toast.makeText(this, "获取搜索结果失败..." + it.message, Toast.LENGTH_SHORT).show()
        })
    }
}
