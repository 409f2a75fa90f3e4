package app.ui.item

import a.n.i.t1
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails

/**
 * 带名称和推荐语的banner item
 */
class WideBannerItemAdapter : BaseItemAdapter() {

    /**
     * The tag is never set. A non-matching item returns early and keeps the previous cover and
     * both texts.
     */
    override fun bindData(viewHolder: t1.a_2, item: Any) {
        if (item !is ChannelGroupDetails) return
        // 加载封面：仅下方两角9dp，尺寸405x228dp
        val radius = i.e.a.f0.h(viewHolder.a_5.context, 9).toFloat()
        // The target is iv_type_two_poster from item_type_banner2_layout, not the single-poster id
        // that BannerItemAdapter uses.
        b.a.a.b_2.F(viewHolder.a_5)
            .s("https://oss.appstore.example/" + item.showPic)
            .N1(b.a.a.m.m.f.c_2.n(600))
            .a(
                b.a.a.q.h_2()
                    .V0(b.a.a.m.m.d.l(), b.a.a.m.m.d.t(0.0F, 0.0F, radius, radius))
                    .C0(i.e.a.f0.h(viewHolder.a_5.context, 405), i.e.a.f0.h(viewHolder.a_5.context, 228))
                    .D0(R.drawable.bg_shape_default)
            )
            .r1(viewHolder.a_5.findViewById<ImageView>(R.id.iv_type_two_poster))
        // Both texts are written on every bind, so a reused row never shows an old name or
        // recommendation.
        viewHolder.a_5.findViewById<TextView>(R.id.nameTv).text = item.showName
        viewHolder.a_5.findViewById<TextView>(R.id.descTv).text = item.recommendLan
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId() = R.layout.item_type_banner2_layout
}
