package app.tv.rows

import a.n.i.a0
import a.n.i.b2
import a.n.i.t0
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

class ChannelRowPresenter : BaseRowPresenter(){
    @SuppressLint("RestrictedApi")
    override fun s(holder: b2.b_2) {
        super.s(holder)
        val listHolder = holder as y0.e_2
        listHolder.u().horizontalSpacing = DensityUtils.dpToPx(holder.u().context, 26F)
        listHolder.u().verticalSpacing = DensityUtils.dpToPx(holder.u().context, 26F)
        listHolder.u().focusScrollStrategy = 1
        a0.c(listHolder.t(), 4, false)

        val headerTitle = listHolder.d().a_5.findViewById<TextView>(R.id.row_header)
        headerTitle.textSize = DensityUtils.dpToPx(headerTitle.context, 12F).toFloat()
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        val presenter = t0()
        val itemPresenter = t0.a_2()
        itemPresenter.i(480)
        itemPresenter.j(0F)
        presenter.c(arrayOf(itemPresenter))
        super.i(t0::class.java, presenter)

        // Clicks are routed by item class. ChannelGroupDetails goes by its type, CategoryGroup
        // opens the category detail screen, and AppDetails opens the app details screen. Any other
        // item is ignored.
        super.u0 { itemViewHolder: t1.a_2, itemObject: Any?, _, _ ->
            if (itemObject is ChannelGroupDetails){
                // Type 0 opens app details, 1 a category detail page and 2 a category screen;
                // typeId is the target id in all three.
                when(itemObject.type){
                    0L -> {
                        val intent = Intent(itemViewHolder.a_5.context, DetailsActivity::class.java)
                        // Extras are read back by key, so "id" must stay spelled the way the
                        // receiving activity expects.
                        intent.putExtra("id",itemObject.typeId)
                        itemViewHolder.a_5.context.startActivity(intent)
                    }
                    // The name extra gives the category detail screen its title. The CategoryGroup
                    // branch below sends the same two keys.
                    1L -> {
                        val intent = Intent(itemViewHolder.a_5.context, CategoryDetailActivity::class.java)
                        intent.putExtra("id",itemObject.typeId)
                        intent.putExtra("name",itemObject.showName)
                        itemViewHolder.a_5.context.startActivity(intent)
                    }
                     2L -> {
                        val intent = Intent(itemViewHolder.a_5.context, CategoryActivity::class.java)
                        intent.putExtra("id",itemObject.typeId)
                        itemViewHolder.a_5.context.startActivity(intent)
                    }
                    else ->{
                        // An unknown type opens nothing and only shows a short toast.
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
