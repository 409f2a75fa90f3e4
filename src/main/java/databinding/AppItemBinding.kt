package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melbedex.store.R

/** View binding of layout app_item, written by hand: only the views AppItemPresenter and NetPushActivity use. */
class AppItemBinding(val root: View) {
    val iconImage: ImageView = root.findViewById(R.id.iconImage)
    val nameText: TextView = root.findViewById(R.id.nameText)
    val actionText: TextView = root.findViewById(R.id.actionText)

    companion object {
        fun bind(view: View): AppItemBinding = AppItemBinding(view)
    }
}
