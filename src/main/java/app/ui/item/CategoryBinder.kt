/*
 * Binds a CategoryGroup into a category tile that holds a small icon and the group name. Glide
 * loads the icon from the host prefix plus item.icon, center-crops it to a dip(30) square and
 * cross-fades it in over 600 ms from the bg_shape_default placeholder. Items of other types leave
 * the view as it was.
 */
package app.ui.item

import androidx.leanback.widget.Presenter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.CategoryGroup
import org.jetbrains.anko.dip

class CategoryBinder: BaseItemAdapter() {
    override fun getLayoutId(): Int =
        R.layout.item_type_category_layout

    override fun bind(holder: Presenter.ViewHolder, item: Any) {
        if(item is CategoryGroup) {
            Glide.with(holder.view)
                .load(
                    "https://oss.appstore.example/"+item.icon
                )
                .transition(
                    DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().centerCrop().override(holder.view.context.dip(30), holder.view.context.dip(30)).placeholder(
                    R.drawable.bg_shape_default
                ))
                .into(holder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            holder.view.findViewById<TextView>(R.id.nameTv).text=item.name
        }
    }

    /**
     * Only delegates to the base class; no click listener is installed here.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }
}
