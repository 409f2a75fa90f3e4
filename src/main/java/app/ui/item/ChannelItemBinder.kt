/*
 * Binds a ChannelGroupDetails into the same item_type_category_layout that CategoryBinder uses. It
 * fills the same iv_type_one_poster and nameTv views, but from showIcon and showName. The icon is
 * center-cropped to a dip(30) square and cross-faded in over 600 ms from the bg_shape_default
 * placeholder. Other item types leave the view untouched.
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
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.dip

class ChannelItemBinder: BaseItemAdapter() {
    override fun getLayoutId(): Int =
        R.layout.item_type_category_layout

    override fun bind(holder: Presenter.ViewHolder, item: Any) {
        if(item is ChannelGroupDetails) {
            Glide.with(holder.view)
                .load(
                    "https://oss.appstore.example/"+item.showIcon
                ).transition(
                    DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().centerCrop().override(holder.view.context.dip(30), holder.view.context.dip(30)).placeholder(
                    R.drawable.bg_shape_default
                ))
                .into(holder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            holder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }
}
