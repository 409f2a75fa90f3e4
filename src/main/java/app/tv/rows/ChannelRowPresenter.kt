/*
 * Styles channel rows and routes clicks by the item's class. The rows get a 26 dp gap both along
 * and across the grid, a small focus zoom, a white 12 dp header and a fixed item-alignment facet.
 * ChannelGroupDetails entries go to one of three screens by type, while CategoryGroup and
 * AppDetails each open their own screen with an "id" extra. Any other object is ignored. Each
 * row's setup replaces the presenter's facet and click listener with equal new ones.
 */
package app.tv.rows

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.ItemAlignmentFacet
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.ListRowPresenter

import android.annotation.SuppressLint
import android.content.Intent
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast

import app.ui.base.BaseRowPresenter
import app.util.DensityUtils

import com.melbedex.store.R
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.activity.CategoryDetailActivity
import com.melbedex.store.activity.DetailsActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.CategoryGroup
import com.melbedex.store.bean.ChannelGroupDetails

class ChannelRowPresenter : BaseRowPresenter(){
    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The grid, bridge adapter and header all come from the list-row holder, so another holder
        // type throws here.
        val listHolder = holder as ListRowPresenter.ViewHolder
        listHolder.gridView.horizontalSpacing = DensityUtils.dp2px(holder.gridView.context, 26F)
        // The vertical gap only has an effect when the grid lays items out in more than one line.
        listHolder.gridView.verticalSpacing = DensityUtils.dp2px(holder.gridView.context, 26F)
        listHolder.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
        // Focused items grow by the extra-small zoom factor, and the rest are not dimmed.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(listHolder.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)

        // Fails on null if the header layout has no row_header TextView.
        val headerTitle = listHolder.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(headerTitle.context, 12F).toFloat())
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        val facet = ItemAlignmentFacet()
        val alignmentDef = ItemAlignmentFacet.ItemAlignmentDef()
        // The 480 is passed as raw pixels without a density conversion. With a 0 percent offset,
        // the alignment point sits 480 px from the item's start edge.
        alignmentDef.setItemAlignmentOffset(480)
        alignmentDef.setItemAlignmentOffsetPercent(0F)
        facet.setAlignmentDefs(arrayOf(alignmentDef))
        super.setFacet(ItemAlignmentFacet::class.java, facet)

        super.setOnItemViewClickedListener { itemViewHolder: Presenter.ViewHolder, itemObject: Any?, _, _ ->
            if (itemObject is ChannelGroupDetails){
                // Type 0 opens DetailsActivity, 1 opens CategoryDetailActivity with showName as
                // "name", and 2 opens CategoryActivity, all with typeId as "id". Unlike the
                // compact row, type 0 has no fallback to id, so a typeId of 0 is sent as 0.
                when(itemObject.type){
                    0L -> {
                        val intent = Intent(itemViewHolder.view.context, DetailsActivity::class.java)
                        intent.putExtra("id",itemObject.typeId)
                        itemViewHolder.view.context.startActivity(intent)
                    }
                    1L -> {
                        val intent = Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                        intent.putExtra("id",itemObject.typeId)
                        intent.putExtra("name",itemObject.showName)
                        itemViewHolder.view.context.startActivity(intent)
                    }
                     2L -> {
                        val intent = Intent(itemViewHolder.view.context, CategoryActivity::class.java)
                        intent.putExtra("id",itemObject.typeId)
                        itemViewHolder.view.context.startActivity(intent)
                    }
                    else ->{
                        // Any other type shows a retry toast and opens nothing.
                        Toast.makeText(itemViewHolder.view.context,"参数异常请重试",Toast.LENGTH_SHORT).show()
                    }
                }
            }else if (itemObject is CategoryGroup){
                //分类
                val intent = Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                // A CategoryGroup sends its own id and name.
                intent.putExtra("id",itemObject.id)
                intent.putExtra("name",itemObject.name)
                itemViewHolder.view.context.startActivity(intent)
            }else if (itemObject is AppDetails){
                val intent = Intent(itemViewHolder.view.context, DetailsActivity::class.java)
                // An AppDetails sends its own id to the details screen.
                intent.putExtra("id",itemObject.id)
                itemViewHolder.view.context.startActivity(intent)
            }
        }
    }
}
