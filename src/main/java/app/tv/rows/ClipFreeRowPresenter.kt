/*
 * Sets up rows whose items may draw past their bounds. It adds a small focus zoom and a 24 dp gap,
 * then turns off clipping on the grid, on the row view and, when one exists, on the row view's
 * parent. It also styles the header. No click listener or focus scroll strategy is set here.
 */
package app.tv.rows

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ListRowPresenter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import app.ui.base.BaseRowPresenter
import app.util.DensityUtils

import com.melbedex.store.R

class ClipFreeRowPresenter : BaseRowPresenter() {
    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // Throws unless the base class supplies a list-row holder.
        val listHolder = holder as ListRowPresenter.ViewHolder
        FocusHighlightHelper.setupBrowseItemFocusHighlight(listHolder.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
        listHolder.gridView.horizontalSpacing = DensityUtils.dp2px(holder.gridView.context, 24F)
        // With clipping off, a zoomed item can draw outside the grid's bounds and padding.
        listHolder.gridView.clipChildren = false
        listHolder.gridView.clipToPadding = false

        val rowView = holder.view
        if (rowView is ViewGroup) {
            rowView.clipChildren = false
            rowView.clipToPadding = false
            // Only reached if the row view already has a ViewGroup parent. A view that is not yet
            // attached has none, so this step is skipped.
            if (rowView.parent is ViewGroup){
                (rowView.parent as ViewGroup).clipChildren = false
                (rowView.parent as ViewGroup).clipToPadding = false
            }
        }

        val headerTitle = listHolder.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(headerTitle.context, 12F).toFloat())
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

    }

    /**
     * Tells the list-row base to leave the row's children unclipped.
     */
    override fun isClippingChildren(): Boolean {
        return false
    }
}
