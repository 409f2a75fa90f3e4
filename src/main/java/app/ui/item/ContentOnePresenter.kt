/*
 * Shows a content widget as a single poster image with no text. The holder looks up the poster
 * view once at creation. Each bind of a WidgetsBean loads its url into that view through Glide,
 * using the context cached on the first creation.
 */
package app.ui.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.util.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.Content

/**
 * 只有一张图片的类型
 */
class ContentOnePresenter : Presenter() {

    /**
     * Kept from the first parent. Binding dereferences it with !!, so a holder must be created
     * first.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_type_banner1_layout, parent,
                false)
        return ContentOneHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is Content.DataBean.WidgetsBean) {
            // Any other holder type makes this cast throw.
            val holder = viewHolder as ContentOneHolder
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context!!)
                    .load(item.url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))
            // The image is cropped to fill a 198 x 111 dp target in pixels and fades in over 600
            // ms from the default placeholder shape.
            val options = RequestOptions().centerCrop().override(DensityUtils.dp2px(context, 198f),
                    DensityUtils.dp2px(context, 111f)).placeholder(R.drawable.bg_shape_default)
            requestBuilder.apply(options)
                    .into(holder.posterView)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class ContentOneHolder(view: View) : Presenter.ViewHolder(view) {
        val posterView: ImageView = view.findViewById(R.id.iv_type_two_poster)
    }

    companion object {
        private const val TAG = "TypeOneContentPresenter"
    }
}
