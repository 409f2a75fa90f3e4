/*
 * Leanback presenter for wide poster cards built from content widgets. onCreateViewHolder inflates
 * the card and keeps its poster ImageView in a holder, and onBindViewHolder has Glide load the
 * widget URL into that view. The context cached from the first parent serves all later inflation
 * and loads, so a holder must be created before any bind.
 */
package app.ui.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.leanback.widget.Presenter
import app.util.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.Content

class TypeTwoContentPresenter : Presenter() {

    /**
     * Taken from the first parent only and never reset, so all holders from this presenter use the
     * same context.
     */
    private var context: Context? = null

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is Content.DataBean.WidgetsBean) {
            val holder = viewHolder as TypeTwoViewHolder

            // The poster is center cropped and requested at 272x186dp converted to pixels, fading
            // in over 600 ms.
            Glide.with(context!!).load(
                item.url
            ).transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .override(
                            DensityUtils.dp2px(context, 272f),
                            DensityUtils.dp2px(context, 186f)
                        )
                        .placeholder(R.drawable.bg_shape_default)
                )
                .into(holder.poster)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null)
            context = parent.context

        val view = LayoutInflater.from(context).inflate(
            R.layout.item_type_two_layout, parent, false
        )
        return TypeTwoViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    internal class TypeTwoViewHolder(view: View) : Presenter.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.iv_type_two_poster)
    }

    companion object {

        private val TAG = "TypeTwoContentPresenter"
    }

}
