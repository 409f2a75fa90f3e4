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
import com.melbedex.store.activity.DetailsActivity
import com.melbedex.store.bean.AppDetails
import i.e.a.f0

class AppListBinder: BaseItemAdapter() {
    override val layoutId: Int
        get() = R.layout.item_type_category_list_layout

    override fun bind(holder: t1.a_2, item: Any) {
        if(item is AppDetails) {
            // The click listener set in onCreateView reads this tag, so it must be set on every
            // bind. Only AppDetails items get tagged.
            holder.a_5.setTag(item)
            // Only the first two of the four values given to t are non-zero, the reverse of
            // ChannelBanner3Binder.
            b_2.F(holder.a_5).s(
                "https://oss.appstore.example/"+item.entryIcon
            ).N1(
                c_2.n(600))
                .a(
                    h_2().V0(
                        l(),
                        t(
                            f0.h(holder.a_5.context, 9).toFloat(),
                            f0.h(holder.a_5.context, 9).toFloat(),
                            0f,
                            0f
                        )
                    ).C0(f0.h(holder.a_5.context, 265), f0.h(holder.a_5.context, 148)).D0(
                        R.drawable.bg_shape_default
                    ))
                .r1(holder.a_5.findViewById<ImageView>(R.id.iv_type_two_poster))

            b_2.F(holder.a_5)
                .s(
                    "https://oss.appstore.example/"+item.appIcon
                ).N1(
                    c_2.n(600))
                .a(h_2().e().C0(f0.h(holder.a_5.context, 38), f0.h(holder.a_5.context, 38)).D0(
                    R.drawable.bg_shape_default
                ))
                .r1(holder.a_5.findViewById<ImageView>(R.id.icon))

            holder.a_5.findViewById<TextView>(R.id.nameTv).text=item.appName
            holder.a_5.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }

    override fun onCreateView(view: View) {
        super.onCreateView(view)
        // opens the details page of the app bound to this view
        view.setOnClickListener {
            // The tag is read at click time, so one listener attached once per view follows
            // whichever item was bound last. A view never bound with an AppDetails makes this cast
            // throw.
            val app = view.tag as AppDetails
            // Only the id is handed to DetailsActivity, under the key "id".
            i.e.a.d1.a_2.k(view.context, DetailsActivity::class.java, arrayOf<Pair<String, Any?>>("id" to app.id))
        }
    }
}
