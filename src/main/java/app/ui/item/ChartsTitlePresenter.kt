/*
 * Binds a chart's name into a title row and ignores any item that is not a ChartsEntity.
 */
package app.ui.item

import android.widget.TextView

import androidx.leanback.widget.Presenter

import app.ui.base.BaseItemAdapter

import com.melbedex.store.R
import com.melbedex.store.bean.ChartsEntity

class ChartsTitlePresenter: BaseItemAdapter() {

    override fun getLayoutId(): Int = R.layout.item_ranking_title

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsEntity) {
            // The root view of item_ranking_title must itself be a TextView, or this cast throws.
            val titleTv = viewHolder.view as TextView
            titleTv.text = item.chartsName
        }
    }
}
