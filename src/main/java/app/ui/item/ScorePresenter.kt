/*
 * Supplies the item_score layout but binds nothing, so each card shows only what that layout
 * defines.
 */
package app.ui.item

import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R

class ScorePresenter : BaseItemAdapter() {
    override fun getLayoutId(): Int {
        return R.layout.item_score
    }

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
    }
}
