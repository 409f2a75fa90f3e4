/*
 * Binds a Title's name into a clickable row that opens CategoryActivity with the Title passed as
 * the "data" extra. bind stores the item in the view tag, and the click listener from
 * onViewCreated reads it back, so each click uses the most recently bound item. Focus changes go
 * to onFocusChanged.
 */
package app.ui.item

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.activity.CategoryActivity
import com.melbedex.store.bean.Title
import org.jetbrains.anko.startActivity

/**
 * 标题item，点击进入分类页
 */
class TitleItemAdapter : BaseItemAdapter() {

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.run {
            tag = item
            if (item !is Title) return
            findViewById<TextView>(R.id.nameTv).text = item.name

        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.run {
            setOnClickListener {
                // Here view and it are the same row, since the listener is set on view itself.
                val title = view.tag as Title
                val context = it.context
                context.startActivity<CategoryActivity>("data" to title)
            }
            setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        }
    }

    override fun getLayoutId() = R.layout.item_main_title

    /**
     * Gaining focus hides the point marker. Losing focus leaves it hidden, and bind never
     * shows it again.
     */
    private fun onFocusChanged(view: View, focus: Boolean) {
        if (focus) {
            view.findViewById<View>(R.id.point).visibility = View.GONE
        }
    }
}
