/*
 * Shows a content widget as a poster with a name below it. Creation inflates the layout into
 * ContentFourHolder, which finds the poster and name views once. Binding fills those views from a
 * WidgetsBean's url and name. Glide and the dp conversion use the context cached on the first
 * creation.
 */
package app.ui.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.util.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.Content

/**
 * 具有图片、标题的类型
 */
class ContentFourPresenter : Presenter() {

    /**
     * Set from the first parent and never replaced. context!! in bind throws if no view holder was
     * created first.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_type_four_layout, parent,
                false)
        return ContentFourHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is Content.DataBean.WidgetsBean) {
            // The cast fails for any holder not made by this presenter's onCreateViewHolder.
            val holder = viewHolder as ContentFourHolder
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context!!)
                    .load(item.url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))
            // The poster target is 200 x 111 dp in pixels, cropped to fill, with the default shape
            // as the placeholder while loading.
            val options = RequestOptions().centerCrop().override(DensityUtils.dp2px(context, 200f),
                    DensityUtils.dp2px(context, 111f)).placeholder(R.drawable.bg_shape_default)
            requestBuilder.apply(options)
                .into(holder.posterView)
            // If the name is null or empty, the previous text of a recycled holder is cleared.
            if (!TextUtils.isEmpty(item.name)) {
                holder.nameView.text = item.name
            } else {
                holder.nameView.text = ""
            }
        }
    }

    /**
     * Left empty; the next bind overwrites the poster and the name.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class ContentFourHolder(view: View) : Presenter.ViewHolder(view) {
        val posterView: ImageView = view.findViewById(R.id.iv_type_four_poster)
        val nameView: TextView = view.findViewById(R.id.tv_type_four_name)

    }

    companion object {
        private const val TAG = "TypeFourContentPresenter"
    }
}
