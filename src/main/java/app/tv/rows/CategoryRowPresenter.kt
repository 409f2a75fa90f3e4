/*
 * Styles category rows and routes item clicks by the clicked object's class. A ChannelGroupDetails
 * goes to one of three screens according to its numeric type. A CategoryGroup opens
 * CategoryDetailActivity and an AppDetails opens DetailsActivity, each with an "id" extra. Any
 * other object is ignored.
 */
package app.tv.rows

import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.RowPresenter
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

class CategoryRowPresenter : BaseRowPresenter() {
    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The grid, bridge adapter and header all come from the list-row holder, so the cast
        // throws for any other holder type.
        val listHolder = holder as ListRowPresenter.ViewHolder
        // Focused items zoom by the extra-small factor, and the false flag turns off dimming of
        // the other items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(listHolder.bridgeAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
        listHolder.gridView.horizontalSpacing = DensityUtils.dp2px(holder.gridView.context, 24F)
        // When focus moves, the grid scrolls just enough to keep the focused item visible.
        listHolder.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM

        // Fails on null if the header layout has no TextView with id row_header.
        val headerTitle = listHolder.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        // dp2px returns an int, which is converted to a float and applied with the pixel unit, so
        // the size is used as given.
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(headerTitle.context, 12F).toFloat())
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        super.setOnItemViewClickedListener { itemViewHolder: Presenter.ViewHolder, itemObject: Any?, _, _ ->
            if (itemObject is ChannelGroupDetails){
                // Type 0 opens DetailsActivity, 1 opens CategoryDetailActivity with showName as
                // "name", and 2 opens CategoryActivity. Each passes typeId as "id". For example,
                // type 1 with typeId 8 opens the category detail screen with id 8.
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
                        // Any other type value only shows a short retry toast and starts nothing.
                        Toast.makeText(itemViewHolder.view.context,"参数异常请重试",Toast.LENGTH_SHORT).show()
                    }
                }
            }else if (itemObject is CategoryGroup){
                //分类
                val intent = Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                // A CategoryGroup passes its own id and name rather than a typeId.
                intent.putExtra("id",itemObject.id)
                intent.putExtra("name",itemObject.name)
                itemViewHolder.view.context.startActivity(intent)
            }else if (itemObject is AppDetails){
                // An AppDetails opens the details screen directly with its own id.
                val intent = Intent(itemViewHolder.view.context, DetailsActivity::class.java)
                intent.putExtra("id",itemObject.id)
                itemViewHolder.view.context.startActivity(intent)
            }
        }
    }
}
