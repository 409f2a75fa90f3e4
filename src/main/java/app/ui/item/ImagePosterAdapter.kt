/*
 * Shows each item as a rounded poster, with Glide loading the URL that buildOssUrl builds from the
 * item's string form. The urls list passed to the constructor is stored as the tag of every bound
 * view, so code holding only a view can reach the whole list.
 */
package app.ui.item

import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import app.util.buildOssUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import org.jetbrains.anko.dip

class ImagePosterAdapter(val urls: ArrayList<String>) : BaseItemAdapter() {
    override fun getLayoutId(): Int {
        return R.layout.item_cap
    }

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set on each bind, even if the load below fails.
        viewHolder.view.tag=urls
        // The image is sized to 191x108dp in pixels, with a 9dp radius on every corner after
        // CenterCrop. The cast in into requires the layout's root view to be an ImageView;
        // otherwise it throws ClassCastException.
        Glide.with(viewHolder.view)
            .load(item.toString().buildOssUrl())
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(RequestOptions().transform(
                CenterCrop(),
                GranularRoundedCorners(viewHolder.view.context.dip(9).toFloat(),
                    viewHolder.view.context.dip(9).toFloat(),
                    viewHolder.view.context.dip(9).toFloat(), viewHolder.view.context.dip(9).toFloat())
            ).override(viewHolder.view.context.dip(191), viewHolder.view.context.dip(108))
                .placeholder(R.drawable.bg_shape_default))
            .into(viewHolder.view as ImageView)
    }
}
