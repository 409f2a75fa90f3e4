/*
 * Shows a content widget as a poster with a name and a description below it. onCreateViewHolder
 * inflates the layout and wraps it in ContentFiveHolder, which looks up its three views once.
 * onBindViewHolder then copies a WidgetsBean's url, name and desc into those views. Glide and the
 * dp conversion both use the context cached when the first holder was created.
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
 * 具有图片、标题、描述的类型
 */
class ContentFivePresenter : Presenter() {

    /**
     * Taken from the first parent seen and kept afterwards. Binding relies on it being set, so a
     * bind before any create would throw at context!!.
     */
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.item_type_five_layout, parent,
                false)
        return ContentFiveHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is Content.DataBean.WidgetsBean) {
            // The cast only holds for holders that this presenter created.
            val holder = viewHolder as ContentFiveHolder
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(context!!)
                    .load(item.url)
                    .transition(DrawableTransitionOptions.withCrossFade(600))
            // The image is cropped to fill a 272 x 124 dp target, converted to pixels, and the
            // default shape shows until it arrives. The cross-fade lasts 600 ms.
            val options = RequestOptions().centerCrop().override(DensityUtils.dp2px(context, 272f),
                    DensityUtils.dp2px(context, 124f)).placeholder(R.drawable.bg_shape_default)
            requestBuilder.apply(options)
                    .into(holder.posterView)
            // A null or empty name or desc clears the text a recycled view showed.
            if (!TextUtils.isEmpty(item.name)) {
                holder.nameView.text = item.name
            } else {
                holder.nameView.text = ""
            }
            if (!TextUtils.isEmpty(item.desc)) {
                holder.descView.text = item.desc
            } else {
                holder.descView.text = ""
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class ContentFiveHolder(view: View) : Presenter.ViewHolder(view) {
        val posterView: ImageView = view.findViewById(R.id.iv_type_five_poster)
        val nameView: TextView = view.findViewById(R.id.tv_type_five_name)
        val descView: TextView = view.findViewById(R.id.tv_type_five_desc)

    }

    companion object {
        private const val TAG = "TypeFiveContentPresenter"
    }
}
