/*
 * Binds ChannelGroupDetails items into a card. The poster image is loaded with Glide from a fixed
 * base URL plus the item's showPic, then center-cropped and rounded. The item's showName is
 * written to a text view below it.
 */
package app.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import org.jetbrains.anko.dip

class ChannelGroupAdapter : BaseItemAdapter() {
    /**
     * Only delegates to the superclass and adds no setup of its own.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items of any other type return before anything is set, so a recycled view keeps the
        // image and name it last showed.
        if(item !is ChannelGroupDetails) return
        // CenterCrop runs before the rounding, so the corners are cut from the cropped image. All
        // four corners share one 9dp radius, and the request is sized to 150x85dp, converted to
        // pixels by dip.
        Glide.with(viewHolder.view)
            .load("https://oss.example/" + item.showPic)
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(RequestOptions().transform(
                CenterCrop(),
                GranularRoundedCorners(viewHolder.view.context.dip(9).toFloat(),
                    viewHolder.view.context.dip(9).toFloat(),
                    viewHolder.view.context.dip(9).toFloat(), viewHolder.view.context.dip(9).toFloat())
            ).override(viewHolder.view.context.dip(150), viewHolder.view.context.dip(85))
                .placeholder(R.drawable.bg_shape_default))
            .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
        viewHolder.view.findViewById<TextView>(R.id.nameTv).text=item.showName
    }

    /**
     * This layout must contain the iv_type_one_poster and nameTv views that bind looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_type_common2_layout
    }
}
