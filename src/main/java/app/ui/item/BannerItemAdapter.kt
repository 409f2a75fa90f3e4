/*
 * Presents a ChannelGroupDetails as a single wide banner poster. bind loads its showPic, prefixed
 * with a fixed base address, into the row's poster view through Glide, and getLayoutId supplies
 * the row layout.
 */
package app.ui.item

import androidx.leanback.widget.Presenter
import android.view.View
import android.widget.ImageView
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
 * banner item
 */
class BannerItemAdapter : BaseItemAdapter() {

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type return without touching the recycled view, so it keeps whatever
        // poster it showed before.
        if (item !is ChannelGroupDetails) return
        // 加载封面：四角9dp，尺寸830x220dp
        val radius = viewHolder.view.context.dip(9).toFloat()
        // CenterCrop runs before the rounding, so the corners are cut from the cropped 830x220dp
        // image, and the placeholder shows until the 600 ms cross-fade.
        Glide.with(viewHolder.view)
            .load("https://oss.appstore.example/" + item.showPic)
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions()
                    .transform(CenterCrop(), GranularRoundedCorners(radius, radius, radius, radius))
                    .override(viewHolder.view.context.dip(830), viewHolder.view.context.dip(220))
                    .placeholder(R.drawable.bg_shape_default)
            )
            .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId() = R.layout.item_type_banner1_layout
}
