package bridge

import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter

/**
 * The app's one ItemBridgeAdapter: subclasses hand in click, long-click, focus and bind hooks,
 * each called with the item view, its holder and its item.
 */
open class BaseBridgeAdapter(adapter: ObjectAdapter?) : ItemBridgeAdapter(adapter) {

    fun interface ClickListener {
        fun onClick(view: View, holder: ViewHolder, item: Any)
    }

    fun interface LongClickListener {
        fun onLongClick(view: View, holder: ViewHolder, item: Any): Boolean
    }

    fun interface FocusListener {
        fun onFocusChange(view: View, holder: ViewHolder, item: Any, hasFocus: Boolean)
    }

    fun interface ItemBinder {
        fun bind(view: View, holder: ViewHolder, item: Any)
    }

    open fun createClickListener(): ClickListener? = null

    open fun createLongClickListener(): LongClickListener? = null

    open fun createFocusListener(): FocusListener? = null

    open fun createBinder(): ItemBinder? = null

    private val clickListener by lazy { createClickListener() }
    private val longClickListener by lazy { createLongClickListener() }
    private val focusListener by lazy { createFocusListener() }
    private val binder by lazy { createBinder() }

    override fun onCreate(viewHolder: ViewHolder) {
        val view = viewHolder.itemView
        clickListener?.let { listener ->
            view.setOnClickListener { listener.onClick(it, viewHolder, viewHolder.item) }
        }
        longClickListener?.let { listener ->
            view.setOnLongClickListener { listener.onLongClick(it, viewHolder, viewHolder.item) }
        }
        focusListener?.let { listener ->
            view.setOnFocusChangeListener { v, hasFocus -> listener.onFocusChange(v, viewHolder, viewHolder.item, hasFocus) }
        }
    }

    override fun onBind(viewHolder: ViewHolder) {
        binder?.bind(viewHolder.itemView, viewHolder, viewHolder.item)
    }
}
