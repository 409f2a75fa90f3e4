/*
 * Shows a channel group as a card: the layout id goes to the base adapter, and bind loads the
 * group's icon into the card's poster with Glide.
 */
package app.ui.item

import android.view.View
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import kotlinx.android.synthetic.main.item_type_ranking_layout.view.*
import org.jetbrains.anko.dip

class ChannelGroupPresenter : BaseItemAdapter() {

    override fun getLayoutId(): Int =
        R.layout.item_type_ranking_layout

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

    }

    /**
     * The item is cast without a check, so any type other than ChannelGroupDetails throws
     * ClassCastException. The icon path is appended to a fixed host prefix and fitted, not
     * cropped, into 900 by 200 dp.
     */
    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        Glide.with(viewHolder.view).load("https://images.example/" + (item as ChannelGroupDetails).showIcon)
            .transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions()
                    .fitCenter()
                    .override(viewHolder.view.context.dip(900), viewHolder.view.context.dip(200))
                    .placeholder(R.drawable.bg_shape_default)
            ).into(viewHolder.view.iv_type_one_poster)
    }
}
