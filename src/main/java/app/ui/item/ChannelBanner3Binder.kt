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
 * Binds a ChannelGroupDetails into item_type_banner3_layout: a poster, an icon, and the name and
 * description texts.
 */
class ChannelBanner3Binder: BaseItemAdapter() {
    override val layoutId: Int
        get() = R.layout.item_type_banner3_layout

    override fun bind(holder: t1.a_2, item: Any) {
        // Items of any other type leave the view exactly as it was.
        if(item is ChannelGroupDetails) {
            // The prefix is joined by plain string concatenation, so a null showPic gives a URL
            // ending in "null". Only the last two of the four values given to t are non-zero.
            b_2.F(holder.a_5).s(
                "https://oss.appstore.example/"+item.showPic
            ).N1(
                c_2.n(600))
                .a(
                    h_2().V0(
                        l(),
                        t(
                            0f,
                            0f,
                            f0.h(holder.a_5.context, 9).toFloat(),
                            f0.h(holder.a_5.context, 9).toFloat()
                        )
                    ).C0(f0.h(holder.a_5.context, 265), f0.h(holder.a_5.context, 148)).D0(
                        R.drawable.bg_shape_default
                    )
                )
                .r1(holder.a_5.findViewById<ImageView>(R.id.iv_type_two_poster))

            // Both values passed to C0 are 38 here, against 265 and 148 for the poster.
            b_2.F(holder.a_5)
                .s(
                    "https://oss.appstore.example/"+item.showIcon
                ).N1(
                    c_2.n(600))
                .a(h_2().e().C0(f0.h(holder.a_5.context, 38), f0.h(holder.a_5.context, 38)).D0(R.drawable.bg_shape_default))
                .r1(holder.a_5.findViewById<ImageView>(R.id.icon))

            holder.a_5.findViewById<TextView>(R.id.nameTv).text=item.showName
            holder.a_5.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }

    override fun onCreateView(view: View) {
        super.onCreateView(view)
    }
}
