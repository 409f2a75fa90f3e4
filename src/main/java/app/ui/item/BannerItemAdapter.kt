package app.ui.item

import a.n.i.t1
import android.view.View
import android.widget.ImageView
import app.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails

/**
 * banner item
 */
class BannerItemAdapter : BaseItemAdapter() {

    /**
     * Unlike the other items, this one never sets the tag. A non-matching item leaves the previous
     * cover in place.
     */
    override fun bindData(viewHolder: t1.a_2, item: Any) {
        if (item !is ChannelGroupDetails) return
        // 加载封面：四角9dp，尺寸830x220dp
        val radius = i.e.a.f0.h(viewHolder.a_5.context, 9).toFloat()
        // The cover path is appended to a fixed base address and drawn into the single-poster view
        // of item_type_banner1_layout.
        b.a.a.b_2.F(viewHolder.a_5)
            .s("https://oss.appstore.example/" + item.showPic)
            .N1(b.a.a.m.m.f.c_2.n(600))
            .a(
                b.a.a.q.h_2()
                    .V0(b.a.a.m.m.d.l(), b.a.a.m.m.d.t(radius, radius, radius, radius))
                    .C0(i.e.a.f0.h(viewHolder.a_5.context, 830), i.e.a.f0.h(viewHolder.a_5.context, 220))
                    .D0(R.drawable.bg_shape_default)
            )
            .r1(viewHolder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster))
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId() = R.layout.item_type_banner1_layout
}
