/*
 * Binds a ChannelGroupDetails to a card that shows its poster, name and recommendation line; any
 * other item type leaves the view unchanged. getLayoutId supplies the card layout, and
 * onViewCreated only defers to the base class.
 */
package app.ui.item

import androidx.leanback.widget.Presenter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.dip

class ChannelGroupItem: BaseItemAdapter() {

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if(item is ChannelGroupDetails){
            // The poster is requested at 150 by 85dp and center-cropped. GranularRoundedCorners
            // takes top-left, top-right, bottom-right, bottom-left, so 9dp rounding lands only on
            // the two left corners.
            Glide.with(viewHolder.view)
                .load("https://cdn.appstore.example/${item.showPic}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().transform(CenterCrop(), GranularRoundedCorners(viewHolder.view.context.dip(9).toFloat(), 0f, 0f, viewHolder.view.context.dip(9).toFloat())).override(viewHolder.view.context.dip(150), viewHolder.view.context.dip(85)).placeholder(R.drawable.bg_shape_default))
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            // Name and description come straight from showName and recommendLan; the poster path
            // is appended to a fixed image host prefix above.
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId(): Int =
        R.layout.item_type_common3_layout
}
