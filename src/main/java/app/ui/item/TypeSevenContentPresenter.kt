/*
 * Shows content widgets as posters in one of two sizes, chosen per item by isBigPic.
 * onCreateViewHolder inflates the card, keeps the first parent's context and creates one focus
 * highlighter shared by every card. The focus listener it installs passes each change to that
 * highlighter and then to the container. onBindViewHolder resizes the poster and the container for
 * the item's size and loads the item's URL with Glide. The shared context is read with !! during
 * bind, so bind needs a view holder creation to have set it first.
 */
package app.ui.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import app.dialog.focus.FocusHelper
import app.util.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.Content
import com.melbedex.store.widgets.ImgConstraintLayout

class TypeSevenContentPresenter : Presenter() {

    /**
     * Set from the first parent that creates a holder and kept after that, so later parents never
     * replace it. It is public, so outside code can also set or clear it.
     */
    var context: Context? = null

    /**
     * Built lazily on the first view holder and reused by every holder this presenter creates
     * afterwards.
     */
    private var focusListener: FocusHelper.ItemFocusHighlight? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (focusListener == null) {
            focusListener = FocusHelper.ItemFocusHighlight(2, false)
        }
        if (context == null) context = parent.context
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_type_seven_layout, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.container.setOnFocusChangeListener { v, hasFocus ->
            if (focusListener != null) {
                focusListener!!.focusChange(v, hasFocus)
            }
            // The shared highlighter sees each focus change before the container's own
            // onFocusChange runs.
            viewHolder.container.onFocusChange(v, hasFocus)
        }
        return viewHolder
    }

    /**
     * Items that are not WidgetsBean are ignored. The cast assumes the holder came from this
     * presenter's onCreateViewHolder.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is Content.DataBean.WidgetsBean) {
            val holder = viewHolder as ViewHolder
            if (item.isBigPic) {
                // Width and height are set on every bind because a recycled holder may switch
                // between big and small items. The container takes the same size in its own
                // LayoutParams.
                val poster = holder.poster.layoutParams as ConstraintLayout.LayoutParams
                poster.width = DensityUtils.dp2px(context, 420f)
                poster.height = DensityUtils.dp2px(context, 246f)
                holder.container.layoutParams = holder.container.layoutParams.apply { width = poster.width; height = poster.height }

                // The override uses the same 420 by 246 dp as the layout params, so fitCenter
                // scales the image to the size of the view it fills.
                Glide
                    .with(context!!)
                    .load(item.url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(
                        RequestOptions()
                            .fitCenter()
                            .override(
                                DensityUtils.dp2px(context, 420f),
                                DensityUtils.dp2px(context, 246f)
                            )
                            .placeholder(R.drawable.bg_shape_default)
                    )
                    .into(holder.poster)

            } else {
                // Same steps as the big branch at 198 by 111 dp. If either size changes, the
                // layout params and the override in that branch need the same new numbers.
                val poster = holder.poster.layoutParams as ConstraintLayout.LayoutParams
                poster.width = DensityUtils.dp2px(context, 198f)
                poster.height = DensityUtils.dp2px(context, 111f)
                holder.container.layoutParams = holder.container.layoutParams.apply { width = poster.width; height = poster.height }

                Glide
                    .with(context!!)
                    .load(item.url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))
                    .apply(
                        RequestOptions()
                            .fitCenter()
                            .override(
                                DensityUtils.dp2px(context, 198f),
                                DensityUtils.dp2px(context, 111f)
                            )
                            .placeholder(R.drawable.bg_shape_default)
                    )
                    .into(holder.poster)
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {

    }

    /**
     * The poster and its container are looked up once per inflated view, so binding a recycled
     * holder needs no findViewById search.
     */
    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.iv_type_seven_poster)
        val container: ImgConstraintLayout = view.findViewById(R.id.cl_type_seven)
    }

    companion object {
        private const val TAG = "TypeSevenContentPresenter"
    }
}
