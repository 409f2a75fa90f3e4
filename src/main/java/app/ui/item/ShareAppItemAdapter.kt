package app.ui.item

import a.n.i.t1
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.ShareAppBean

/**
 * 分享应用item
 */
class ShareAppItemAdapter : BaseItemAdapter() {

    override fun bindData(viewHolder: t1.a_2, item: Any) {
        viewHolder.a_5.tag = item
        if (item !is ShareAppBean) {
            return
        }
        // Type 0 is a folder. Any other type is drawn as an app.
        if (item.type == 0) {
            viewHolder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster).setImageResource(R.drawable.ic_folder)
            viewHolder.a_5.findViewById<TextView>(R.id.nameTv).text = item.folderName
            // The state is hidden for folders only. The app branch sets it visible again because
            // rows are reused.
            viewHolder.a_5.findViewById<TextView>(R.id.stateTv).visibility = View.GONE
        } else {
            // 加载应用图标：四角9dp，尺寸60dp
            val radius = i.e.a.f0.h(viewHolder.a_5.context, 9).toFloat()
            // The icon path is appended to a fixed base address.
            b.a.a.b_2.F(viewHolder.a_5)
                .s("https://oss.appstore.example/" + item.appIcon)
                .N1(b.a.a.m.m.f.c_2.n(600))
                .a(
                    b.a.a.q.h_2()
                        .V0(b.a.a.m.m.d.m(), b.a.a.m.m.d.t(radius, radius, radius, radius))
                        .C0(i.e.a.f0.h(viewHolder.a_5.context, 60), i.e.a.f0.h(viewHolder.a_5.context, 60))
                )
                .r1(viewHolder.a_5.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.a_5.findViewById<TextView>(R.id.nameTv).text = item.appName
            // A reused row may have come from a folder or an unknown state that hid this view, so
            // it is made visible first.
            viewHolder.a_5.findViewById<TextView>(R.id.stateTv).visibility = View.VISIBLE
            // States 3, 6, 1 and 2 map to the four labels. Any other value hides and clears the
            // state text, so no stale label stays.
            when (item.state) {
                3 -> {
                    viewHolder.a_5.findViewById<TextView>(R.id.stateTv).text = "已下载"
                }
                6 -> {
                    viewHolder.a_5.findViewById<TextView>(R.id.stateTv).text = "安装中"
                }
                1 -> {
                    viewHolder.a_5.findViewById<TextView>(R.id.stateTv).text = "已安装"
                }
                2 -> {
                    viewHolder.a_5.findViewById<TextView>(R.id.stateTv).text = "可更新"
                }
                else -> {
                    viewHolder.a_5.findViewById<TextView>(R.id.stateTv).visibility = View.GONE
                    viewHolder.a_5.findViewById<TextView>(R.id.stateTv).text = ""
                }
            }
        }

    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId() = R.layout.item_type_user_share_layout
}
