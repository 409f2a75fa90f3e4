/*
 * Styles each album row as its view holder is set up, and opens AlbumActivity when an item is
 * clicked. The click passes the URL list stored on the item view. Setup runs once per row after
 * the base class builds the holder, so each row replaces the presenter's facet and click listener
 * with equal new ones.
 */
package app.tv.rows

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ShadowOverlayHelper
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ListRowPresenter

import android.annotation.SuppressLint
import android.app.Activity
import android.util.TypedValue
import android.widget.TextView

import app.ui.base.BaseRowPresenter
import app.util.DensityUtils

import com.melbedex.store.R
import com.melbedex.store.activity.AlbumActivity

import org.jetbrains.anko.dip

class AlbumRowPresenter : BaseRowPresenter(){
    /**
     * Suppresses lint's restricted-API check for the leanback members used below.
     */
    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The grid and header used below come from the list-row holder, so any other holder type
        // throws here.
        val listHolder = holder as ListRowPresenter.ViewHolder
        listHolder.gridView.horizontalSpacing = DensityUtils.dp2px(holder.gridView.context, 24F)
        // When focus moves, the grid scrolls only enough to bring the focused item into view.
        listHolder.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM

        // The header layout must contain a TextView with id row_header, or the calls below fail on
        // null.
        val headerTitle = listHolder.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(headerTitle.context, 12F).toFloat())
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        val facet = ItemAlignmentFacet()
        val alignmentDef = ItemAlignmentFacet.ItemAlignmentDef()
        // Anko's dip turns 240 dp into pixels. With a 0 percent offset, the alignment point sits
        // that far from the item's start edge.
        alignmentDef.setItemAlignmentOffset(holder.view.context.dip(240))
        alignmentDef.setItemAlignmentOffsetPercent(0F)
        facet.setAlignmentDefs(arrayOf(alignmentDef))
        super.setFacet(ItemAlignmentFacet::class.java, facet)

        super.setOnItemViewClickedListener { itemViewHolder: Presenter.ViewHolder, itemObject: Any?, _, _ ->
            val urls = itemViewHolder.view.tag as ArrayList<String>
            // The item view's tag must hold the URL list and its context must be an Activity, or
            // the casts throw. A null item is passed as the string "null".
            AlbumActivity.launcher.launch(itemViewHolder.view.context as Activity, urls, itemObject.toString())
        }
    }

    override fun createShadowOverlayOptions(): ShadowOverlayHelper.Options {
        // Returns the base options unchanged.
        return super.createShadowOverlayOptions()
    }
}
