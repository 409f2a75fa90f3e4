/*
 * Presents a ChannelGroupDetails as a banner card, with its showName and recommendLan text under a
 * 405x228dp poster loaded from showPic through Glide. Unlike BannerItemAdapter, only the poster's
 * bottom two corners are rounded, so the top edge stays square.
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
import org.jetbrains.anko.dip
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails

/**
 * 带名称和推荐语的banner item
 */
class WideBannerItemAdapter : BaseItemAdapter() {

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        // Other item types return before any view is touched, so a recycled row keeps its previous
        // poster and texts.
        if (item !is ChannelGroupDetails) return
        // 加载封面：仅下方两角9dp，尺寸405x228dp
        val radius = viewHolder.view.context.dip(9).toFloat()
        Glide.with(viewHolder.view)
            .load("https://oss.appstore.example/" + item.showPic)
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions()
                    .transform(CenterCrop(), GranularRoundedCorners(0.0F, 0.0F, radius, radius))
                    .override(viewHolder.view.context.dip(405), viewHolder.view.context.dip(228))
                    .placeholder(R.drawable.bg_shape_default)
            )
            .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_two_poster))
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId() = R.layout.item_type_banner2_layout
}
