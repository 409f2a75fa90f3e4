package app.tv.rows

import a.n.i.a0
import a.n.i.b2
import a.n.i.t1
import a.n.i.y0

import android.annotation.SuppressLint
import android.widget.TextView

import app.ui.base.BaseRowPresenter
import app.util.DensityUtils

import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.Score

class ScoreRowPresenter : BaseRowPresenter() {
    @SuppressLint("RestrictedApi")
    override fun s(holder: b2.b_2) {
        super.s(holder)
        val listHolder = holder as y0.e_2
        a0.c(listHolder.t(), 4, false)
        // The 24dp gap goes through dpToPx with the row's context, so the gap follows the screen's
        // density.
        listHolder.u().horizontalSpacing = DensityUtils.dpToPx(holder.u().context, 24F)
        listHolder.u().focusScrollStrategy = 1

        // R.id.row_header must exist in the header view. Otherwise findViewById yields null, and
        // assigning that to a non-null TextView throws.
        val headerTitle = listHolder.d().a_5.findViewById<TextView>(R.id.row_header)
        headerTitle.textSize = DensityUtils.dpToPx(headerTitle.context, 12F).toFloat()
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        super.u0 { itemViewHolder: t1.a_2, itemObject: Any?, _, _ ->
            if (itemObject is Score){
                //评分
            }else if (itemObject is CategoryGroup){
                //分类
            }else if (itemObject is AppDetails){
            }
        }
    }
}
