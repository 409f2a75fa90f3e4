package app.ui.item

import a.n.i.t1
import android.view.View
import android.widget.ImageView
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
 * Binds only the poster of a ChannelGroupDetails. No text views are set in
 * item_type_banner4_layout.
 */
class ChannelBanner4Binder: BaseItemAdapter() {
    override val layoutId: Int
        get() = R.layout.item_type_banner4_layout

    override fun bind(holder: t1.a_2, item: Any) {
        // Other item types are ignored.
        if(item is ChannelGroupDetails) {
            // All four values given to t are equal here. C0 gets 265 by 150, two more than the 148
            // in ChannelBanner3Binder.
            b_2.F(holder.a_5).s(
                "https://oss.appstore.example/"+item.showPic
            ).N1(
                c_2.n(600))
                .a(h_2().V0(
                    l(),
                    t(
                        f0.h(holder.a_5.context, 9).toFloat(),
                        f0.h(holder.a_5.context, 9).toFloat(),
                        f0.h(holder.a_5.context, 9).toFloat(),
                        f0.h(holder.a_5.context, 9).toFloat()
                    )
                ).C0(f0.h(holder.a_5.context, 265), f0.h(holder.a_5.context, 150)).D0(
                    R.drawable.bg_shape_default
                ))
                .r1(holder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster))
        }
    }

    override fun onCreateView(view: View) {
        super.onCreateView(view)
    }
}
