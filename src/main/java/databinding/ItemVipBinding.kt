package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melbedex.store.R

/** View binding of layout item_vip, written by hand: only the views VipActivity and VipPresenter use. */
class ItemVipBinding(val root: View) {
    val selectedLayout: View = root.findViewById(R.id.selectedLayout)
    val normalLayout: View = root.findViewById(R.id.normalLayout)
    val ivChecked: ImageView = root.findViewById(R.id.ivChecked)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvCurrentPrice: TextView = root.findViewById(R.id.tvCurrentPrice)
    val tvOriginalPrice: TextView = root.findViewById(R.id.tvOriginalPrice)
    val tvReceiveRules: TextView = root.findViewById(R.id.tvReceiveRules)

    companion object {
        fun bind(view: View): ItemVipBinding = ItemVipBinding(view)
    }
}
