/*
 * Draws one key of an on-screen keyboard and reports presses through block. bind stores the key
 * string in the view's tag and styles the view for that key. The click listener, set once in
 * onViewCreated, reads the tag back at click time, so a recycled view reports the key last bound
 * to it.
 */
package app.ui.item

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.melbedex.store.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip

class KeyboardPresenter(val block: (String) -> Unit) : BaseItemAdapter() {
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setOnClickListener {
            onKeyClicked(it)
        }
    }

    /**
     * block gets the raw tag, so the switch keys report "switch2123" or "switch2ABC" rather than
     * their labels.
     */
    private fun onKeyClicked(view: View) {
        block(view.tag.toString())
    }

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is String) {
            viewHolder.view.tag = item
            // Each branch sets the icon's visibility, the background and the text, so none of
            // these carries over from a recycled key.
            if (item == "del") {
                viewHolder.view.findViewById<ImageView>(R.id.icon).visibility = View.VISIBLE
                viewHolder.view.backgroundResource = R.drawable.bg_item_keyboard_op
                viewHolder.view.findViewById<TextView>(R.id.keyboardTv).text = ""
            } else if (item == "switch2123") {
                viewHolder.view.findViewById<ImageView>(R.id.icon).visibility = View.GONE
                val keyboardTv = viewHolder.view.findViewById<TextView>(R.id.keyboardTv)
                keyboardTv.text = "123"
                // Anko's dip turns 8 dp into pixels, for example 16 px at a density of 2, and the
                // result is applied as a pixel size.
                keyboardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyboardTv.context.dip(8).toFloat())
                viewHolder.view.backgroundResource = R.drawable.bg_item_keyboard_op
            } else if (item == "switch2ABC") {
                viewHolder.view.findViewById<ImageView>(R.id.icon).visibility = View.GONE
                val keyboardTv = viewHolder.view.findViewById<TextView>(R.id.keyboardTv)
                keyboardTv.text = "abc"
                keyboardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyboardTv.context.dip(8).toFloat())
                viewHolder.view.backgroundResource = R.drawable.bg_item_keyboard_op
            } else {
                viewHolder.view.findViewById<ImageView>(R.id.icon).visibility = View.GONE
                val keyboardTv = viewHolder.view.findViewById<TextView>(R.id.keyboardTv)
                keyboardTv.text = item
                // Ordinary keys show their own string at 12 dp (24 px at density 2) on the plain
                // key background.
                keyboardTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyboardTv.context.dip(12).toFloat())
                viewHolder.view.backgroundResource = R.drawable.bg_item_keyboard
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.item_keyboard
}
