package app.ui.item

import a.n.i.t1
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import b.a.a.b_2
import b.a.a.m.m.d.l
import b.a.a.m.m.d.t
import b.a.a.m.m.f.c_2
import b.a.a.q.h_2
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import i.e.a.f0

/**
 * This class attaches no click listener, so the tag set in bind is not read here.
 */
class AppRecommendBinder: BaseItemAdapter() {
    override val layoutId: Int
        get() = R.layout.item_app_recomend

    override fun bind(holder: t1.a_2, item: Any) {
        // The tag is set before the type check, so any item, not only AppDetails, ends up as the
        // view's tag.
        holder.a_5.setTag(item)
        if(item is AppDetails) {
            holder.a_5.findViewById<TextView>(R.id.tv_app_name).text = item.appName

            // C0 gets 91 for both sides, and all four values given to t are equal.
            b_2.F(holder.a_5)
                .s(
                    "https://oss.appstore.example/"+item.appIcon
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
                    ).C0(f0.h(holder.a_5.context, 91), f0.h(holder.a_5.context, 91)).D0(
                        R.drawable.bg_shape_default
                    ))
                .r1(holder.a_5.findViewById<ImageView>(R.id.iv_app_icon))
        }
    }
}
