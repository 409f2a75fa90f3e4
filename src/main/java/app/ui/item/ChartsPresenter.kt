package app.ui.item

import a.n.i.a0
import a.n.i.f_2
import a.n.i.j_2
import a.n.i.t1
import a.n.i.v0

import android.view.View
import android.widget.TextView

import androidx.leanback.widget.VerticalGridView

import app.base.BaseItemAdapter

import com.melbedex.store.R
import com.melbedex.store.activity.DetailsActivity
import com.melbedex.store.activity.RankingActivity
import com.melbedex.store.bean.ChartsDetailsEntity
import com.melbedex.store.bean.ChartsEntity
import com.melbedex.store.bean.More

import i.e.a.d1.a_2

class ChartsPresenter: BaseItemAdapter() {

    override fun getLayoutResource(): Int = R.layout.item_ranking

    override fun onInitView(view: View) {
        super.onInitView(view)
    }

    override fun bindViewHolder(viewHolder: t1.a_2, item: Any) {
        if (item is ChartsEntity) {
            viewHolder.a_5.findViewById<TextView>(R.id.titleTv).text = item.chartsName

            val presenter = f_2(
                j_2().apply {
                    c(ChartsDetailsEntity::class.java, RankingItemPresenter())
                    c(More::class.java, MorePresenter())
                }
            )
            // Rank numbers start at 1.
            item.chartsDetailsEntityList.forEachIndexed { index, chartsDetailsEntity ->
                chartsDetailsEntity.sort = (index + 1)
            }
            presenter.y(0, item.chartsDetailsEntityList)
            presenter.x(More(item.id))
            val adapter = v0(presenter).apply {
                l(ItemClick(item))
            }
            a0.c(adapter, 4, false)
            viewHolder.a_5.findViewById<VerticalGridView>(R.id.contentGv)
                .setAdapter(adapter)
        }
    }

    class ItemClick(private val item: Any) : v0.b_2() {

        override fun c(viewHolder: v0.d_2) {
            viewHolder.itemView.setOnClickListener {
                onItemClick(viewHolder, item, it)
            }
        }

        private fun onItemClick(
            viewHolder: v0.d_2,
            item: Any, view: View?
        ) {
            if (viewHolder.d() is RankingItemPresenter) {
                a_2.k(
                    viewHolder.itemView.context,
                    DetailsActivity::class.java,
                    arrayOf("id" to (viewHolder.c() as ChartsDetailsEntity).appId)
                )
            } else if (viewHolder.d() is MorePresenter) {
                a_2.k(
                    viewHolder.itemView.context,
                    RankingActivity::class.java,
                    arrayOf("id" to (item as ChartsEntity).id)
                )
            }
        }
    }
}
