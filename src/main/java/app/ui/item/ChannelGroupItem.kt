package app.ui.item

import a.n.i.t1
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import i.e.a.f0

class ChannelGroupItem: BaseItemAdapter() {

    override fun onBindViewHolder(viewHolder: t1.a_2, item: Any) {
        if(item is ChannelGroupDetails){
            b.a.a.b_2.F(viewHolder.a_5)
                .s("https://cdn.appstore.example/${item.showPic}")
                .N1(b.a.a.m.m.f.c_2.n(600))
                .a(b.a.a.q.h_2().V0(b.a.a.m.m.d.l(), b.a.a.m.m.d.t(f0.h(viewHolder.a_5.context, 9).toFloat(), 0f, 0f, f0.h(viewHolder.a_5.context, 9).toFloat())).C0(f0.h(viewHolder.a_5.context, 150), f0.h(viewHolder.a_5.context, 85)).D0(R.drawable.bg_shape_default))
                .r1(viewHolder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.a_5.findViewById<TextView>(R.id.nameTv).text = item.showName
            viewHolder.a_5.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override val layoutId: Int
        get() = R.layout.item_type_common3_layout
}
