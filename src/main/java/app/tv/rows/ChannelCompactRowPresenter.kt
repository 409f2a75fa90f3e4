/*
 * Styles compact channel rows and routes item clicks by the clicked object's class, much like the
 * category rows. Unlike those rows, it sets up no focus zoom, and it falls back to a second id for
 * type 0 channel entries. A ChannelGroupDetails goes by its type to one of three screens. A
 * CategoryGroup opens CategoryDetailActivity and an AppDetails opens DetailsActivity. Any other
 * object does nothing.
 */
package app.tv.rows

import androidx.leanback.widget.BaseGridView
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

class ChannelCompactRowPresenter : BaseRowPresenter() {
    @SuppressLint("RestrictedApi")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // Needs a list-row holder, and throws for any other holder type.
        val listHolder = holder as ListRowPresenter.ViewHolder
        listHolder.gridView.horizontalSpacing = DensityUtils.dp2px(holder.gridView.context, 24F)
        // When focus moves, the grid scrolls only enough to keep the focused item visible.
        listHolder.gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM

        // The header layout must have a row_header TextView. Its size is set in pixels from a 12
        // dp conversion, and its color from the colorWhite resource.
        val headerTitle = listHolder.headerViewHolder.view.findViewById<TextView>(R.id.row_header)
        headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(headerTitle.context, 12F).toFloat())
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        super.setOnItemViewClickedListener { itemViewHolder: Presenter.ViewHolder, itemObject: Any?, _, _ ->
            if (itemObject is ChannelGroupDetails) {
                // Only types 0, 1 and 2 start a screen. Every other value shows a retry toast.
                when (itemObject.type) {
                    0L -> {
                        val intent = Intent(itemViewHolder.view.context, DetailsActivity::class.java)
                        // A typeId of 0 falls back to the entry's own id. For example, typeId 0
                        // with id 57 sends 57, while typeId 12 sends 12.
                        intent.putExtra("id", if (itemObject.typeId != 0L) itemObject.typeId else itemObject.id)
                        itemViewHolder.view.context.startActivity(intent)
                    }
                    1L -> {
                        // Type 1 also passes showName as "name" to the category detail screen.
                        val intent = Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                        intent.putExtra("id", itemObject.typeId)
                        intent.putExtra("name", itemObject.showName)
                        itemViewHolder.view.context.startActivity(intent)
                    }
                    2L -> {
                        val intent = Intent(itemViewHolder.view.context, CategoryActivity::class.java)
                        intent.putExtra("id", itemObject.typeId)
                        itemViewHolder.view.context.startActivity(intent)
                    }
                    else -> {
                        Toast.makeText(itemViewHolder.view.context, "参数异常请重试", Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (itemObject is CategoryGroup) {
                // 分类
                val intent = Intent(itemViewHolder.view.context, CategoryDetailActivity::class.java)
                // A CategoryGroup uses its own id and name fields.
                intent.putExtra("id", itemObject.id)
                intent.putExtra("name", itemObject.name)
                itemViewHolder.view.context.startActivity(intent)
            } else if (itemObject is AppDetails) {
                // An AppDetails passes its id straight to the details screen.
                val intent = Intent(itemViewHolder.view.context, DetailsActivity::class.java)
                intent.putExtra("id", itemObject.id)
                itemViewHolder.view.context.startActivity(intent)
            }
        }
    }
}
