/*
 * Shows a section title. The inflated layout root is used directly as the TextView, and binding
 * writes the Header's name into it.
 */
package app.ui.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.melbedex.store.R
import com.melbedex.store.bean.Header

/**
 * 具有标题的类型
 */
class HeaderPresenter : Presenter() {

    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_type_header_layout, parent,
                false)
        return HeaderHolder(view)
    }

    /**
     * Both casts throw if the layout root is not a TextView or the item is not a Header, so only
     * Header items may reach this presenter.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        (viewHolder.view as TextView).text = (item as Header).name
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class HeaderHolder(view: View) : Presenter.ViewHolder(view)

    companion object {
        private const val TAG = "TypeFooterPresenter"
    }
}
