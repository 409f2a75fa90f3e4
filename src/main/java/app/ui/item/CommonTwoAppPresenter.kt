/*
 * Shows an app entry as a rounded poster with its name below it. bind takes an AppDetails, starts
 * a Glide load of its icon into the poster view and writes appName into nameTv. Any other item is
 * only stored as the view's tag, and the views keep what they showed before.
 */
package app.ui.item

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import org.jetbrains.anko.dip

class CommonTwoAppPresenter : BaseItemAdapter() {
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so it holds the item on every bind, not only for
        // AppDetails.
        viewHolder.view.tag = item
        if (item is AppDetails) {
            // The request is tied to the item view, and the icon address is a fixed prefix joined
            // directly to entryIcon with no separator added.
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(viewHolder.view)
                .load("https://oss.example/" + item.entryIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
            // CenterCrop runs before the rounding, so the 9 dp corners are cut on the cropped
            // image. The target is 150 x 85 dp, which is 300 x 170 px at a density of 2, with 18
            // px corners.
            val options =
                RequestOptions().transform(CenterCrop(), GranularRoundedCorners(viewHolder.view.context.dip(9).toFloat(),
                    viewHolder.view.context.dip(9).toFloat(), viewHolder.view.context.dip(9).toFloat(), viewHolder.view.context.dip(9).toFloat())
                )
                .override(viewHolder.view.context.dip(150), viewHolder.view.context.dip(85)).placeholder(R.drawable.bg_shape_default)
            requestBuilder.apply(options)
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
        }
    }

    override fun getLayoutId(): Int = R.layout.item_type_common2_layout
}
