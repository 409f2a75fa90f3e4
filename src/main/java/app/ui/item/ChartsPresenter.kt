/*
 * Leanback presenter for one chart card. It shows the chart name and fills a vertical grid with
 * the chart's ranked entries, followed by one More item. A ClassPresenterSelector picks how each
 * child is drawn: entries use RankingItemPresenter and More uses MorePresenter. An ItemClick
 * listener holds the whole chart. Clicking an entry opens DetailsActivity with the entry's appId,
 * and clicking More opens RankingActivity with the chart id.
 */
package app.ui.item

import android.view.View
import android.widget.TextView

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView

import app.ui.base.BaseItemAdapter

import com.melbedex.store.R
import com.melbedex.store.activity.DetailsActivity
import com.melbedex.store.activity.RankingActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import com.melbedex.store.bean.More

import org.jetbrains.anko.startActivity

class ChartsPresenter: BaseItemAdapter() {

    override fun getLayoutId(): Int = R.layout.item_ranking

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsEntity) {
            viewHolder.view.findViewById<TextView>(R.id.titleTv).text = item.chartsName

            // A new adapter is built on every bind, so a recycled card never shows the entries of
            // the chart it held before.
            val entriesAdapter = ArrayObjectAdapter(
                ClassPresenterSelector().apply {
                    addClassPresenter(ChartsDetailsEntity::class.java, RankingItemPresenter())
                    addClassPresenter(More::class.java, MorePresenter())
                }
            )
            // Rank numbers start at 1.
            item.chartsDetailsEntityList.forEachIndexed { index, chartsDetailsEntity ->
                chartsDetailsEntity.sort = (index + 1)
            }
            // Entries fill positions 0 to n-1 and More goes at position n, so with 10 entries More
            // is the 11th child.
            entriesAdapter.addAll(0, item.chartsDetailsEntityList)
            entriesAdapter.add(More(item.id))
            val adapter = ItemBridgeAdapter(entriesAdapter).apply {
                // The listener holds the whole chart so that a More click knows which chart id to
                // pass.
                setAdapterListener(ItemClick(item))
            }
            // The focused child zooms by the extra-small factor, and the false argument turns off
            // dimming of unfocused children.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
            viewHolder.view.findViewById<VerticalGridView>(R.id.contentGv)
                .setAdapter(adapter)
        }
    }

    /**
     * onBind sets the click listener on every bind, which replaces any listener a recycled item
     * view still had.
     */
    class ItemClick(private val item: Any) : ItemBridgeAdapter.AdapterListener() {

        override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
            viewHolder.itemView.setOnClickListener {
                onItemClick(viewHolder, item, it)
            }
        }

        private fun onItemClick(
            viewHolder: ItemBridgeAdapter.ViewHolder,
            item: Any, view: View?
        ) {
            // Dispatch goes by presenter, not item type; the selector sends only
            // ChartsDetailsEntity to RankingItemPresenter, which keeps the cast valid, and
            // children with other presenters ignore clicks.
            if (viewHolder.presenter is RankingItemPresenter) {
                viewHolder.itemView.context.startActivity<DetailsActivity>("id" to (viewHolder.item as ChartsDetailsEntity).appId)
            } else if (viewHolder.presenter is MorePresenter) {
                viewHolder.itemView.context.startActivity<RankingActivity>("id" to (item as ChartsEntity).id)
            }
        }
    }
}
