/*
 * Binds an AppDetails item into a recommendation tile that shows the app name and an icon loaded
 * by Glide, with all four corners rounded. The item becomes the view's tag before its type is
 * checked. Any item, even one that is not AppDetails, is stored there, but only AppDetails items
 * change the text and the image.
 */
package app.ui.item

import androidx.leanback.widget.Presenter
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import org.jetbrains.anko.dip

class AppRecommendBinder: BaseItemAdapter() {
    override fun getLayoutId(): Int =
        R.layout.item_app_recomend

    /**
     * At a density of 2.0, dip(91) requests a 182 by 182 pixel image with an 18 pixel radius.
     * CenterCrop runs before the rounding, so the corners are cut into the cropped square.
     */
    override fun bind(holder: Presenter.ViewHolder, item: Any) {
        holder.view.setTag(item)
        if(item is AppDetails) {
            holder.view.findViewById<TextView>(R.id.tv_app_name).text = item.appName

            // override gets 91 for both sides, and all four values given to GranularRoundedCorners are equal.
            Glide.with(holder.view)
                .load(
                    "https://oss.appstore.example/"+item.appIcon
                ).transition(
                    DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            holder.view.context.dip(9).toFloat(),
                            holder.view.context.dip(9).toFloat(),
                            holder.view.context.dip(9).toFloat(),
                            holder.view.context.dip(9).toFloat()
                        )
                    ).override(holder.view.context.dip(91), holder.view.context.dip(91)).placeholder(
                        R.drawable.bg_shape_default
                    ))
                .into(holder.view.findViewById<ImageView>(R.id.iv_app_icon))
        }
    }
}
