package app.ui.item

import a.n.i.t1
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import b.a.a.b_2
import b.a.a.m.m.d.l
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import i.e.a.f0

/**
 * Binds a ChannelGroupDetails into item_type_common1_layout: one poster and the name, with no
 * description text.
 */
class ChannelCommonBinder: BaseItemAdapter() {
    override val layoutId: Int
        get() = R.layout.item_type_common1_layout

    override fun bind(holder: t1.a_2, item: Any) {
        // Other item types are skipped without clearing the view.
        if(item is ChannelGroupDetails) {
            // Passes the same four equal values to t as ChannelBanner4Binder, but C0 gets 194 by
            // 107.
            b_2.F(holder.a_5).s(
                "https://oss.appstore.example/"+item.showPic
            ).N1(
                c_2.n(600))
                .a(
                    h_2().V0(
                        l(),
                        t(
                            f0.h(holder.a_5.context, 9).toFloat(),
                            f0.h(holder.a_5.context, 9).toFloat(),
                            f0.h(holder.a_5.context, 9).toFloat(),
                            f0.h(holder.a_5.context, 9).toFloat()
                        )
                    ).C0(f0.h(holder.a_5.context, 194), f0.h(holder.a_5.context, 107)).D0(
                        R.drawable.bg_shape_default
                    )
                )
                .r1(holder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster))

            holder.a_5.findViewById<TextView>(R.id.nameTv).text = item.showName
        }
    }

    override fun onCreateView(view: View) {
        super.onCreateView(view)
    }
}
