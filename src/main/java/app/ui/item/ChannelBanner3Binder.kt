/*
 * Binds a ChannelGroupDetails into a banner card with a wide poster, a small icon, a name and a
 * recommendation line. Both images come from Glide with the same host prefix, a 600 ms cross-fade
 * and the bg_shape_default placeholder. The two texts come from showName and recommendLan. Items
 * of other types are skipped, so a reused view keeps its last content.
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

class ChannelBanner3Binder: BaseItemAdapter() {
    override fun getLayoutId(): Int =
        R.layout.item_type_banner3_layout

    override fun bind(holder: Presenter.ViewHolder, item: Any) {
        // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left radii in
        // that order, so the poster is rounded only at its bottom corners. Each radius is dip(9),
        // which is 18 pixels at a density of 2.0. CenterCrop runs first, so the corners are cut
        // into the cropped image.
        if(item is ChannelGroupDetails) {
            // The prefix is joined by plain string concatenation, so a null showPic gives a URL
            // ending in "null". Only the last two of the four values given to GranularRoundedCorners are non-zero.
            Glide.with(holder.view).load(
                "https://oss.appstore.example/"+item.showPic
            ).transition(
                DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            0f,
                            0f,
                            holder.view.context.dip(9).toFloat(),
                            holder.view.context.dip(9).toFloat()
                        )
                    ).override(holder.view.context.dip(265), holder.view.context.dip(148)).placeholder(
                        R.drawable.bg_shape_default
                    )
                )
                .into(holder.view.findViewById<ImageView>(R.id.iv_type_two_poster))

            // Both values passed to override are 38 here, against 265 and 148 for the poster.
            Glide.with(holder.view)
                .load(
                    "https://oss.appstore.example/"+item.showIcon
                ).transition(
                    DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().centerCrop().override(holder.view.context.dip(38), holder.view.context.dip(38)).placeholder(R.drawable.bg_shape_default))
                .into(holder.view.findViewById<ImageView>(R.id.icon))

            holder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
            holder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }

    /**
     * Only delegates to the base class; this binder sets no click handling.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }
}
