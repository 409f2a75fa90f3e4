/*
 * Presents a settings row that swaps its icon between a focused and a normal image and passes the
 * bound Setting to a click handler. bind stores the item in the view tag. The focus and click
 * listeners are installed once and read that tag when each event happens, so they act on the item
 * bound most recently.
 */
package app.ui.item

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.Setting

class SettingPresenter(clickListener: (Setting) -> Unit = {}) :
    BaseItemAdapter() {
    // Mutable, so a caller can swap the handler after construction. The click listener reads this
    // property at click time.
    var clickListener: (Setting) -> Unit = clickListener
    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.tag = item
        if (item is Setting) {
            // Focus is checked during bind because a recycled view can be rebound while it already
            // has focus, and the focus listener fires only when focus changes.
            if (viewHolder.view.hasFocus()) {
                viewHolder.view.findViewById<ImageView>(R.id.icon).setImageResource(item.focIcon)
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.icon).setImageResource(item.icon)
            }
            if (item.version.isNotBlank()) {
                viewHolder.view.findViewById<TextView>(R.id.nameTv).text = SpannableStringBuilder().apply {
                    append(item.name)
                    append("   ")
                    // version text is appended with a smaller size span
                    append(item.version, AbsoluteSizeSpan(20), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.name
            }
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.desc
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // These casts require a Setting to be bound before the view gains focus or is clicked.
        view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.findViewById<ImageView>(R.id.icon)
                    .setImageResource((view.tag as Setting).focIcon)
            } else {
                v.findViewById<ImageView>(R.id.icon)
                    .setImageResource((view.tag as Setting).icon)
            }
        }
        view.setOnClickListener {
            clickListener(it.tag as Setting)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_setting
    }

}
