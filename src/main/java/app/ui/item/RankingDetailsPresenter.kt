/*
 * Fills one row of a ranking details list from a ChartsDetailsEntity: its name, description, star
 * rating, a poster with rounded corners and a rank badge. The base adapter inflates the layout
 * given here and calls bind for each item. Items of any other type leave the row untouched.
 */
package app.ui.item

import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ChartsDetailsEntity
import kotlinx.android.synthetic.main.item_ranking_item_details.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip

class RankingDetailsPresenter : BaseItemAdapter() {

    override fun getLayoutId(): Int = R.layout.item_ranking_item_details

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsDetailsEntity) {
            viewHolder.view.nameTv.text = item.showName
            // The image is cropped to fill 146 by 84 dp, with dip converting dp to pixels, before
            // the corners are cut. The placeholder shape stays until the 600 ms cross-fade
            // replaces it.
            Glide.with(viewHolder.view).load("https://images.example/" + item.showPic)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            // only the left corners are rounded
                            GranularRoundedCorners(
                                viewHolder.view.context.dip(9).toFloat(),
                                0f,
                                0f,
                                viewHolder.view.context.dip(9).toFloat()
                            )
                        ).override(viewHolder.view.context.dip(146), viewHolder.view.context.dip(84))
                        .placeholder(R.drawable.bg_shape_default)
                ).into(viewHolder.view.iv_type_one_poster)
            viewHolder.view.descTv.text = item.detailsDescription
            viewHolder.view.ratingBar.rating = item.score
            // The text is cleared first because a recycled row may still hold a number from an
            // earlier item, and the icon branches for places 1 to 3 never set their own text.
            viewHolder.view.rankingTv.text = ""
            // the first three places show an icon, the others their number
            when (item.sort) {
                1 -> {
                    viewHolder.view.rankingTv.backgroundResource = R.drawable.icon_rank_01
                }

                2 -> {
                    viewHolder.view.rankingTv.backgroundResource = R.drawable.icon_rank_02

                }

                3 -> {

                    viewHolder.view.rankingTv.backgroundResource = R.drawable.icon_rank_03
                }
                else -> {
                    // For example, sort 7 gets the shape_ranking background with the text "7".
                    // Zero or negative values also fall into this branch and are shown as plain
                    // numbers.
                    viewHolder.view.rankingTv.backgroundResource = R.drawable.shape_ranking
                    viewHolder.view.rankingTv.text = item.sort.toString()
                }
            }
        }
    }
}
