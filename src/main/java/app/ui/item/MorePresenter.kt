/*
 * Inflates a fixed "more" item. bind leaves the view unchanged, so it looks the same whatever the
 * item is.
 */
package app.ui.item

import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R

class MorePresenter : BaseItemAdapter() {
    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
    }

    override fun getLayoutId(): Int = R.layout.item_more
}
