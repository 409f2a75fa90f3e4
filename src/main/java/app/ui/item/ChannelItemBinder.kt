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
import com.melbedex.store.bean.ChannelGroupDetails
import i.e.a.f0

/**
 * Same layout and view ids as CategoryBinder, but fed by ChannelGroupDetails. It takes showIcon
 * and showName in place of icon and name.
 */
class ChannelItemBinder: BaseItemAdapter() {
    override val layoutId: Int
        get() = R.layout.item_type_category_layout

    override fun bind(holder: t1.a_2, item: Any) {
        // Non-matching items leave the view unchanged.
        if(item is ChannelGroupDetails) {
            b_2.F(holder.a_5)
                .s(
                    "https://oss.appstore.example/"+item.showIcon
                ).N1(
                    c_2.n(600))
                .a(h_2().e().C0(f0.h(holder.a_5.context, 30), f0.h(holder.a_5.context, 30)).D0(
                    R.drawable.bg_shape_default
                ))
                .r1(holder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster))

            holder.a_5.findViewById<TextView>(R.id.nameTv).text=item.showName
        }
    }

    override fun onCreateView(view: View) {
        super.onCreateView(view)
    }
}
