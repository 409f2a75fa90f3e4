package app.tv.rows

import a.n.i.a0
import a.n.i.b2
import a.n.i.t1
import a.n.i.y0

import android.annotation.SuppressLint
import android.content.Intent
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
    override fun s(holder: b2.b_2) {
        super.s(holder)
        val listHolder = holder as y0.e_2
        a0.c(listHolder.t(), 4, false)
        listHolder.u().horizontalSpacing = DensityUtils.dpToPx(holder.u().context, 24F)
        listHolder.u().focusScrollStrategy = 1

        val headerTitle = listHolder.d().a_5.findViewById<TextView>(R.id.row_header)
        headerTitle.textSize = DensityUtils.dpToPx(headerTitle.context, 12F).toFloat()
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        // Routing matches ChannelRowPresenter: ChannelGroupDetails by its type, CategoryGroup and
        // AppDetails by their own id. Other item classes are ignored.
        super.u0 { itemViewHolder: t1.a_2, itemObject: Any?, _, _ ->
            if (itemObject is ChannelGroupDetails){
                // type is a Long, so the branches match 0L, 1L and 2L. Each sends typeId as "id",
                // with no fallback to id.
                when(itemObject.type){
                    0L -> {
                        val intent = Intent(itemViewHolder.a_5.context, DetailsActivity::class.java)
                        intent.putExtra("id",itemObject.typeId)
                        itemViewHolder.a_5.context.startActivity(intent)
                    }
                    1L -> {
                        val intent = Intent(itemViewHolder.a_5.context, CategoryDetailActivity::class.java)
                        intent.putExtra("id",itemObject.typeId)
                        // CategoryDetailActivity receives both "id" and "name", whether from this
                        // type 1 branch or from the CategoryGroup branch.
                        intent.putExtra("name",itemObject.showName)
                        itemViewHolder.a_5.context.startActivity(intent)
                    }
                     2L -> {
                        val intent = Intent(itemViewHolder.a_5.context, CategoryActivity::class.java)
                        intent.putExtra("id",itemObject.typeId)
                        itemViewHolder.a_5.context.startActivity(intent)
                    }
                    else ->{
                        // Any other type value only shows a toast.
                        Toast.makeText(itemViewHolder.a_5.context,"参数异常请重试",Toast.LENGTH_SHORT).show()
                    }
                }
            }else if (itemObject is CategoryGroup){
                //分类
                val intent = Intent(itemViewHolder.a_5.context, CategoryDetailActivity::class.java)
                intent.putExtra("id",itemObject.id)
                intent.putExtra("name",itemObject.name)
                itemViewHolder.a_5.context.startActivity(intent)
            }else if (itemObject is AppDetails){
                val intent = Intent(itemViewHolder.a_5.context, DetailsActivity::class.java)
                intent.putExtra("id",itemObject.id)
                itemViewHolder.a_5.context.startActivity(intent)
            }
        }
    }
}
