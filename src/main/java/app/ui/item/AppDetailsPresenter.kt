/*
 * Binds an AppDetails item into a poster card: Glide loads the app's icon from a fixed image host
 * into the poster view, and the app name fills the caption. The bound item is also stored as the
 * view's tag.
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
import com.melbedex.store.bean.AppDetails
import org.jetbrains.anko.dip

class AppDetailsPresenter : BaseItemAdapter() {
    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        // The tag is set before the type check, so any item replaces the previous tag. An item
        // that is not AppDetails leaves the old poster and name in place.
        viewHolder.view.tag = item
        if (item is AppDetails) {
            // Transforms run in order, center crop and then 9dp rounding on every corner. The
            // image is sized to 150x85dp, fades in over 600 ms and shows the default shape until
            // it loads.
            Glide.with(viewHolder.view)
                .load("https://oss.appcdn.example/${item.entryIcon}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            GranularRoundedCorners(
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat()
                            )
                        )
                        .override(
                            viewHolder.view.context.dip(150),
                            viewHolder.view.context.dip(85)
                        )
                        .placeholder(R.drawable.bg_shape_default)
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId(): Int {
        // bind looks up iv_type_one_poster and nameTv, so this layout must contain both.
        return R.layout.item_type_common2_layout
    }
}
