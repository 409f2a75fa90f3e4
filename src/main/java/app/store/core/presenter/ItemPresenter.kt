package app.store.core.presenter

import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.AppInfo

/** An installed app in the 我的 grid: its icon and name. */
class ItemPresenter : BaseItemAdapter() {

    override fun getLayoutId(): Int = R.layout.item_app_installed

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item !is AppInfo) return
        viewHolder.view.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(item.icon)
        viewHolder.view.findViewById<TextView>(R.id.tv_name).text = item.name
    }
}
