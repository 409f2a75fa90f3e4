package app.ui.base

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.RowPresenter

/**
 * The ListRowPresenter the app's row presenters extend: holds the item click listener they set
 * and hands it to every row it binds.
 */
open class BaseRowPresenter : ListRowPresenter() {

    private var itemViewClickedListener: OnItemViewClickedListener? = null

    fun setOnItemViewClickedListener(listener: OnItemViewClickedListener) {
        itemViewClickedListener = listener
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        holder.onItemViewClickedListener = itemViewClickedListener
        super.onBindRowViewHolder(holder, item)
    }
}
