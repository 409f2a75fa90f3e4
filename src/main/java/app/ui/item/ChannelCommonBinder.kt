/*
 * Binds a ChannelGroupDetails into a common card made of a showPic poster and the showName text.
 * The poster goes through Glide with the host prefix, a 600 ms cross-fade from bg_shape_default,
 * CenterCrop and then dip(9) rounding at all four corners. Items that do not match are ignored and
 * keep the view's previous content.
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

class ChannelCommonBinder: BaseItemAdapter() {
    override fun getLayoutId(): Int =
        R.layout.item_type_common1_layout

    /**
     * A width of 194 and a height of 107 keep a ratio of about 1.8 to 1, close to the 265 by 148
     * of the banners. At a density of 2.0 the request is 388 by 214 pixels.
     */
    override fun bind(holder: Presenter.ViewHolder, item: Any) {
        if(item is ChannelGroupDetails) {
            // Passes the same four equal values to GranularRoundedCorners as ChannelBanner4Binder, but override gets 194 by
            // 107.
            Glide.with(holder.view).load(
                "https://oss.appstore.example/"+item.showPic
            ).transition(
                DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            holder.view.context.dip(9).toFloat(),
                            holder.view.context.dip(9).toFloat(),
                            holder.view.context.dip(9).toFloat(),
                            holder.view.context.dip(9).toFloat()
                        )
                    ).override(holder.view.context.dip(194), holder.view.context.dip(107)).placeholder(
                        R.drawable.bg_shape_default
                    )
                )
                .into(holder.view.findViewById<ImageView>(R.id.iv_type_one_poster))

            // A null showName leaves the TextView empty.
            holder.view.findViewById<TextView>(R.id.nameTv).text = item.showName
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }
}
