package app.ui.item

import a.n.i.t1
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import b.a.a.b_2
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.CategoryGroup
import i.e.a.f0

/**
 * Shares item_type_category_layout with ChannelItemBinder, so both depend on iv_type_one_poster
 * and nameTv existing there.
 */
class CategoryBinder: BaseItemAdapter() {
    override val layoutId: Int
        get() = R.layout.item_type_category_layout

    override fun bind(holder: t1.a_2, item: Any) {
        if(item is CategoryGroup) {
            // A null icon is concatenated as the text "null" rather than skipped.
            b_2.F(holder.a_5)
                .s(
                    "https://oss.appstore.example/"+item.icon
                )
                .N1(
                    c_2.n(600))
                .a(h_2().e().C0(f0.h(holder.a_5.context, 30), f0.h(holder.a_5.context, 30)).D0(
                    R.drawable.bg_shape_default
                ))
                .r1(holder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster))

            holder.a_5.findViewById<TextView>(R.id.nameTv).text=item.name
        }
    }

    override fun onCreateView(view: View) {
        super.onCreateView(view)
    }
}
