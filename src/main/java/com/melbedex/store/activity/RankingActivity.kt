/*
 * Shows a chart ranking screen that fetches the chart list from the server, fills a title row with
 * it, and refills a content row with the entries of whichever title is selected. Selecting a
 * content entry loads its picture with Glide into one shared target, which sets a gradient-tinted
 * bitmap on the leanback BackgroundManager. The target's size comes from the decor view's measured
 * size, recorded on the first global layout. Clicking an entry opens DetailsActivity with its
 * appId. An empty response or a failed request shows a toast and closes the screen.
 */
package com.melbedex.store.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.Toast
import androidx.leanback.app.BackgroundManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.parser.ResultParser
import app.ui.item.ChartsTitlePresenter
import app.ui.item.RankingDetailsPresenter
import app.util.applyHorizontalGradient
import app.util.buildOssUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import kotlinx.android.synthetic.main.activity_ranking.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class RankingActivity : BaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {
    val titleAdapter by lazy {
        ArrayObjectAdapter(ChartsTitlePresenter())
    }

    val contentAdapter by lazy {
        ArrayObjectAdapter(RankingDetailsPresenter())
    }

    val backgroundManager by lazy {
        BackgroundManager.getInstance(this).apply { attach(window) }
    }

    var backgroundDrawable: Drawable? = null

    /**
     * Width and height keep these defaults until onGlobalLayout overwrites them; imageTarget reads
     * them only once, when it is first built.
     */
    var width = 1920

    var height = 1080
    private var needsInitialFocus = true

    var charts: List<ChartsEntity> = ArrayList()

    /**
     * One lazily built target is reused for every background load, so its size is fixed by width
     * and height at the first content selection.
     */
    private val imageTarget: SimpleTarget<Bitmap> by lazy {
        object : SimpleTarget<Bitmap>(width, height) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                backgroundManager.setBitmap(resource.applyHorizontalGradient(Color.parseColor("#181d2e"), 0))
            }
        }
    }

    private fun ViewGroup.applyLayoutAnimation() {
        val animation = AnimationUtils.loadAnimation(this@RankingActivity, R.anim.bottom2top)
        val controller = LayoutAnimationController(animation)
        controller.order = LayoutAnimationController.ORDER_NORMAL
        controller.delay = 0.2F
        layoutAnimation = controller
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the content view is set so that the first layout pass reports the
        // measured decor size.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setContentView(R.layout.activity_ranking)
        titleRv.adapter = ItemBridgeAdapter(titleAdapter)
        // Each title selection empties the content row, rearms its layout animation and adds the
        // chart at that position; the isNotEmpty check covers a selection event firing before any
        // data has arrived.
        titleRv.setOnChildSelectedListener { parent, view, position, id ->
            contentAdapter.clear()
            contentRv.applyLayoutAnimation()

            if (charts.isNotEmpty()) {
                contentAdapter.addAll(0, charts[position].chartsDetailsEntityList)
            }
        }

        val contentBridgeAdapter = ItemBridgeAdapter(contentAdapter)
        contentRv.adapter = contentBridgeAdapter
        contentRv.verticalSpacing = dip(24)
        contentRv.setOnChildSelectedListener { parent, view, position, id ->
            if (needsInitialFocus) {
                view.requestFocus()
                needsInitialFocus = false
            }
            val entity = contentAdapter.get(position) as ChartsDetailsEntity
            loadBackgroundImage(entity.showPic.buildOssUrl())
        }
        contentBridgeAdapter.setAdapterListener(ItemClickListener())
        FocusHighlightHelper.setupBrowseItemFocusHighlight(contentBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)

        // With no "id" extra the value is 0, and the title row then starts on the chart whose id
        // matches, or on the first chart.
        val chartId = intent.getLongExtra("id", 0L)
        rxLifeScope.launch {
            RxHttp.postJson("/api/charts/list")
                    .toParser(ChartsListTypeToken())
                    .awaitResult {
                        if (it.isNotEmpty()) {
                            charts = it.toList()
                            for (chart in charts) {
                                // The sort value is a 1-based rank, so the entry at index 0 gets
                                // sort 1 and the entry at index 4 gets sort 5.
                                for ((index, entry) in chart.chartsDetailsEntityList.withIndex()){
                                    entry.sort = index + 1
                                }
                            }
                            titleAdapter.addAll(0, it)
                            // For chart ids [5, 9, 12], a chartId of 9 selects position 1, while a
                            // chartId of 7 gives -1, which falls back to position 0.
                            titleRv.selectedPosition =
                                    it.indexOfFirst { entity -> entity.id == chartId }.takeIf { index -> index != -1 } ?: 0
                        } else {
                            Toast.makeText(
                                this@RankingActivity,
                                "暂无数据",
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        }
                    }
                    .onFailure {
                        Toast.makeText(
                            this@RankingActivity,
                            "请求出错",
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
        }
    }

    // Records the decor view size, used as the size of the background image target.
    override fun onGlobalLayout() {
        // The listener is removed on its first call, so the size is recorded only once.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        width = window.decorView.measuredWidth
        height = window.decorView.measuredHeight
    }

    private fun loadBackgroundImage(uri: String) {
        // Clearing the shared target first cancels any load still pending on it, so a slower
        // earlier image cannot replace the one just requested.
        Glide.with(this).clear(imageTarget)
        Glide.with(this)
                .asBitmap()
                .load(uri)
                .centerCrop()
                .into(imageTarget)
    }

    override fun emptyHook() {

    }

    override fun onResume() {
        super.onResume()
        // On the first resume backgroundDrawable is still null, because it is set only in onStop.
        backgroundManager.setDrawable(backgroundDrawable)

    }

    override fun onStop() {
        // The value taken from backgroundManager at stop is passed back to it on resume.
        backgroundDrawable = backgroundManager.drawable
        super.onStop()
    }

    /**
     * Subclassed with the concrete List<ChartsEntity> type and passed to toParser to parse the
     * chart list response.
     */
    private class ChartsListTypeToken : ResultParser<List<ChartsEntity>>()

    private class ItemClickListener : ItemBridgeAdapter.AdapterListener() {

        private fun onItemClick(viewHolder: ItemBridgeAdapter.ViewHolder, view: View) {
            val context = viewHolder.itemView.context
            val entity = viewHolder.item as ChartsDetailsEntity
            context.startActivity<DetailsActivity>("id" to entity.appId)
        }

        /**
         * The click listener is set again on every bind, so a recycled item view always opens the
         * item it currently shows.
         */
        override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onBind(viewHolder)
            viewHolder.itemView.setOnClickListener { view ->
                onItemClick(viewHolder, view)
            }
        }
    }
}
