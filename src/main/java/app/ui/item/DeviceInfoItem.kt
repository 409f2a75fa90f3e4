/*
 * Shows one DeviceInfo as a key-value row, with the key in the name view and the value in the
 * description view of item_device_info; any other item type is ignored.
 */
package app.ui.item

import android.view.View
import androidx.leanback.widget.Presenter
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.DeviceInfo

class DeviceInfoItem : BaseItemAdapter() {

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is DeviceInfo) {
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.key
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.value
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId(): Int = R.layout.item_device_info
}
