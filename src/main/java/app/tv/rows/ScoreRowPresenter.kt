/*
 * Styles score rows after the base class builds each holder. It sets a small focus zoom with no
 * dimming, a 24 dp item gap, item-by-item focus scrolling, and a white header sized from 12 dp.
 */
package app.tv.rows

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ListRowPresenter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.widget.TextView

import app.ui.base.BaseRowPresenter
import app.util.DensityUtils

import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.Score

class ScoreRowPresenter : BaseRowPresenter() {
    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The cast throws for any holder that is not a list-row holder.
        val listHolder = holder as ListRowPresenter.ViewHolder
        // The false flag means unfocused items are not dimmed.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(listHolder.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
        // The 24dp gap goes through DensityUtils.dp2px with the row's context, so the gap follows the screen's
        // density.
        listHolder.gridView.horizontalSpacing = DensityUtils.dp2px(holder.gridView.context, 24F)
        // When focus moves, the grid scrolls only enough to bring the focused item into view.
        listHolder.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM

        // The header layout must contain a row_header TextView, and the size below is applied as a
        // pixel value.
        val headerTitle = listHolder.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(headerTitle.context, 12F).toFloat())
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        super.setOnItemViewClickedListener { itemViewHolder: Presenter.ViewHolder, itemObject: Any?, _, _ ->
            if (itemObject is Score){
                //评分
            }else if (itemObject is CategoryGroup){
                //分类
            }else if (itemObject is AppDetails){
            }
        }
    }
}
