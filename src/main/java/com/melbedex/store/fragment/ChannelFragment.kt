package com.melbedex.store.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.rxLifeScope
import app.parser.ResultParser
import app.store.core.base.BaseFragment
import app.tv.rows.ChannelRowPresenter
import app.tv.rows.ClipFreeRowPresenter
import app.ui.item.BannerItemAdapter
import app.ui.item.ChannelBanner3Binder
import app.ui.item.ChannelBanner4Binder
import app.ui.item.ChannelCommonBinder
import app.ui.item.ChannelGroupAdapter
import app.ui.item.ChannelGroupItem
import app.ui.item.ChartsPresenter
import app.ui.item.WideBannerItemAdapter
import app.util.AppConstants
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroup
import com.melbedex.store.bean.ChartsEntity
import com.melbedex.store.bean.Title
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * A channel's page (every tab but 我的): the channel's groups as rows. The group type picks the
 * item presenter; the ranking group shows the charts.
 */
class ChannelFragment : BaseFragment() {

    private val channelRowPresenter = ChannelRowPresenter()
    private val rankingRowPresenter = ClipFreeRowPresenter()

    // The ranking row is shown by ClipFreeRowPresenter, every other row by ChannelRowPresenter.
    private val rowsAdapter = ArrayObjectAdapter(object : PresenterSelector() {
        override fun getPresenter(item: Any?): Presenter =
            if ((item as ListRow).adapter.getPresenter(item) is ChartsPresenter) rankingRowPresenter
            else channelRowPresenter

        override fun getPresenters(): Array<Presenter> = arrayOf(channelRowPresenter, rankingRowPresenter)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_channel, container, false)

    override fun onViewReady() {
        requireView().findViewById<VerticalGridView>(R.id.rowsGv).apply {
            // ChannelRowPresenter aligns a row at 480 px below its top: the same keyline here keeps
            // the selected row's top at the page's top.
            windowAlignmentOffset = 480
            windowAlignmentOffsetPercent = 0f
            adapter = ItemBridgeAdapter(rowsAdapter)
        }
    }

    override fun onLoadData() {
        val title = requireArguments().getSerializable(KEY_TITLE) as Title
        rxLifeScope.launch {
            RxHttp.postForm("/api/homepage/channelGroup").add("channelId", title.id)
                .toParser(ChannelGroupListType())
                .awaitResult { groups -> bindGroups(groups) }
                .onFailure { Toast.makeText(requireContext(), "数据异常..." + it.message, Toast.LENGTH_SHORT).show() }
        }
    }

    /** One row per group whose type is known; the ranking row fills with the charts once they arrive. */
    private fun bindGroups(groups: List<ChannelGroup>) {
        rowsAdapter.clear()
        groups.forEach { group ->
            val presenter = presenterOf(group.type) ?: return@forEach
            val items = ArrayObjectAdapter(presenter)
            rowsAdapter.add(ListRow(HeaderItem(group.id, group.name), items))
            if (presenter is ChartsPresenter) {
                loadCharts(items)
            } else {
                items.addAll(0, group.channelGroupDetailsList)
            }
        }
    }

    private fun loadCharts(items: ArrayObjectAdapter) {
        rxLifeScope.launch {
            RxHttp.postJson("/api/charts/list").toParser(ChartsListType())
                .awaitResult { items.addAll(0, it) }
        }
    }

    private fun presenterOf(type: String): Presenter? = when (type) {
        AppConstants.BANNER_01 -> BannerItemAdapter()
        AppConstants.BANNER_02 -> WideBannerItemAdapter()
        AppConstants.BANNER_03 -> ChannelBanner3Binder()
        AppConstants.BANNER_04 -> ChannelBanner4Binder()
        AppConstants.COMMON_01 -> ChannelCommonBinder()
        AppConstants.COMMON_02 -> ChannelGroupAdapter()
        AppConstants.COMMON_03 -> ChannelGroupItem()
        AppConstants.RANKING -> ChartsPresenter()
        else -> null
    }

    class ChannelGroupListType : ResultParser<List<ChannelGroup>>()

    class ChartsListType : ResultParser<List<ChartsEntity>>()

    companion object {
        private const val KEY_TITLE = "title"

        fun newInstance(title: Title): ChannelFragment = ChannelFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_TITLE, title) }
        }
    }
}
