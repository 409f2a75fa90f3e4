/*
 * Binds a ChannelGroupDetails into a banner tile that shows only the showPic poster. Glide loads
 * it from the host prefix with a 600 ms cross-fade and the bg_shape_default placeholder. The image
 * is center-cropped and then rounded by dip(9) at every corner. Items of other types leave the
 * view unchanged, and this binder sets no text.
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
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.dip

class ChannelBanner4Binder: BaseItemAdapter() {
    override fun getLayoutId(): Int =
        R.layout.item_type_banner4_layout

    /**
     * At a density of 2.0 the override requests 530 by 300 pixels, and each corner radius is 18
     * pixels.
     */
    override fun bind(holder: Presenter.ViewHolder, item: Any) {
        if(item is ChannelGroupDetails) {
            // All four values given to GranularRoundedCorners are equal here. override gets 265 by 150, two more than the 148
            // in ChannelBanner3Binder.
            Glide.with(holder.view).load(
                "https://oss.appstore.example/"+item.showPic
            ).transition(
                DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().transform(
                    CenterCrop(),
                    GranularRoundedCorners(
                        holder.view.context.dip(9).toFloat(),
                        holder.view.context.dip(9).toFloat(),
                        holder.view.context.dip(9).toFloat(),
                        holder.view.context.dip(9).toFloat()
                    )
                ).override(holder.view.context.dip(265), holder.view.context.dip(150)).placeholder(
                    R.drawable.bg_shape_default
                ))
                .into(holder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }
}
