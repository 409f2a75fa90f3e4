/*
 * Binds a Top entry into an icon-and-label row with a red count badge, and swaps the icon between
 * icon and focIcon as focus moves. bind keeps the Top in the view tag. The focus and click
 * listeners set in onViewCreated read it there, and clicks go to the replaceable onTopClick
 * callback, which does nothing by default.
 */
package app.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.Top

/**
 * Top入口item，聚焦时切换图标
 */
class TopItemAdapter : BaseItemAdapter() {

    var onTopClick: (Top) -> Unit = {}

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        val view = viewHolder.view
        view.tag = item
        if (item !is Top) return
        view.findViewById<ImageView>(R.id.icon).setImageResource(item.icon)
        view.findViewById<TextView>(R.id.tv).text = item.name
        // A count of 0 hides the badge. A count from 1 to 9 shows the digit, and anything above 9,
        // such as 12, shows "9+".
        if (item.num != 0) {
            view.findViewById<TextView>(R.id.redPointTv).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.redPointTv).text =
                if (item.num > 9) "9+" else item.num.toString()
        } else {
            view.findViewById<TextView>(R.id.redPointTv).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(view, v, hasFocus) }
        view.setOnClickListener {
            onTopClicked(it)
        }
    }

    private fun onFocusChanged(tagView: View, view: View, focus: Boolean) {
        view.findViewById<ImageView>(R.id.icon)
            .setImageResource(if (focus) (tagView.tag as Top).focIcon else (tagView.tag as Top).icon)
    }

    private fun onTopClicked(view: View) {
        onTopClick(view.tag as Top)
    }

    override fun getLayoutId() = R.layout.item_top
}
