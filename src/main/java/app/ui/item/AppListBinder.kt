/*
 * Binds AppDetails items into a list row with a wide poster, a small icon, the app name and a
 * recommendation line, and opens a details screen when the row is clicked. bind fills the views
 * and stores the item in the view's tag. onViewCreated attaches one click listener per view, and
 * that listener reads the tag only at click time. The tag is replaced on every bind, so a reused
 * view opens the item it was bound to last.
 */
package app.ui.item

import androidx.leanback.widget.Presenter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsActivity
import com.melbedex.store.bean.AppDetails
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class AppListBinder: BaseItemAdapter() {
    override fun getLayoutId(): Int =
        R.layout.item_type_category_list_layout

    /**
     * Items of any other type are skipped, so the view keeps the images, text and tag from its
     * previous bind.
     */
    override fun bind(holder: Presenter.ViewHolder, item: Any) {
        // GranularRoundedCorners takes top-left, top-right, bottom-right and bottom-left radii in
        // that order, so the poster is rounded only at the top. CenterCrop runs first, so the
        // corners are cut into the cropped image.
        if(item is AppDetails) {
            // The click listener set in onViewCreated reads this tag, so it must be set on every
            // bind. Only AppDetails items get tagged.
            holder.view.setTag(item)
            // Only the first two of the four values given to GranularRoundedCorners are non-zero, the reverse of
            // ChannelBanner3Binder.
            Glide.with(holder.view).load(
                "https://oss.appstore.example/"+item.entryIcon
            ).transition(
                DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            holder.view.context.dip(9).toFloat(),
                            holder.view.context.dip(9).toFloat(),
                            0f,
                            0f
                        )
                    ).override(holder.view.context.dip(265), holder.view.context.dip(148)).placeholder(
                        R.drawable.bg_shape_default
                    ))
                .into(holder.view.findViewById<ImageView>(R.id.iv_type_two_poster))

            // The icon is center-cropped to a square of dip(38) per side with no rounding, which
            // is 76 by 76 pixels at a density of 2.0.
            Glide.with(holder.view)
                .load(
                    "https://oss.appstore.example/"+item.appIcon
                ).transition(
                    DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().centerCrop().override(holder.view.context.dip(38), holder.view.context.dip(38)).placeholder(
                    R.drawable.bg_shape_default
                ))
                .into(holder.view.findViewById<ImageView>(R.id.icon))

            holder.view.findViewById<TextView>(R.id.nameTv).text=item.appName
            holder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // opens the details page of the app bound to this view
        view.setOnClickListener {
            // The cast relies on bind having tagged this view with an AppDetails before the first
            // click.
            val app = view.tag as AppDetails
            // Anko's startActivity builds the Intent from the view's context and puts the app id
            // in the "id" extra.
            view.context.startActivity<DetailsActivity>("id" to app.id)
        }
    }
}
