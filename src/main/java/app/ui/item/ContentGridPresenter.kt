/*
 * Vertical grid presenter that builds each grid view holder around a new ContentVerticalGridView
 * created from the parent's context.
 */
package app.ui.item

import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridPresenter
import com.melbedex.store.widgets.ContentVerticalGridView

class ContentGridPresenter : VerticalGridPresenter() {

    public override fun createGridViewHolder(parent: ViewGroup): VerticalGridPresenter.ViewHolder {
        return VerticalGridPresenter.ViewHolder(
            ContentVerticalGridView(
                parent.context
            )
        )
    }
}
