package app.ui.item

import a.n.i.t1
import android.view.View
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.DeviceInfo

class DeviceInfoItem : BaseItemAdapter() {

    override fun onBindViewHolder(viewHolder: t1.a_2, item: Any) {
        if (item is DeviceInfo) {
            viewHolder.a_5.findViewById<TextView>(R.id.nameTv).text = item.key
            viewHolder.a_5.findViewById<TextView>(R.id.descTv).text = item.value
        }
    }

    override fun initView(view: View) {
        super.initView(view)
    }

    override val layoutId: Int
        get() = R.layout.item_device_info
}
