/*
 * Inflates a fixed footer layout. Binding and unbinding do nothing, so every footer looks the same
 * whatever item is passed in.
 */
package app.ui.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.melbedex.store.R

class FooterPresenter : Presenter() {

    /**
     * Taken only from the first parent passed in and used just to get a LayoutInflater.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_type_footer_layout, parent,
                false)
        return FooterHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    /**
     * Holds only the inflated view.
     */
    class FooterHolder(view: View) : Presenter.ViewHolder(view)

    companion object {
        private const val TAG = "TypeFooterPresenter"
    }
}
