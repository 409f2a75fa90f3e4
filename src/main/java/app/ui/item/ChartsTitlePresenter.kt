package app.ui.item

import a.n.i.t1

import android.widget.TextView

import app.base.BaseItemAdapter

import com.melbedex.store.R
import com.melbedex.store.bean.ChartsEntity

class ChartsTitlePresenter: BaseItemAdapter() {

    override fun getLayoutResource(): Int = R.layout.item_ranking_title

    override fun bindViewHolder(viewHolder: t1.a_2, item: Any) {
        if (item is ChartsEntity) {
            val titleTv = viewHolder.a_5 as TextView
            titleTv.text = item.chartsName
        }
    }
}
