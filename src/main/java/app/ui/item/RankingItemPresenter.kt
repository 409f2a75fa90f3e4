/*
 * Fills a compact ranking row from a ChartsDetailsEntity: its name, description, a small poster
 * rounded on all four corners and a rank icon for the first three places. The base adapter calls
 * bind with each item for the layout given by getLayoutId. Items of other types leave the view
 * unchanged.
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
import kotlinx.android.synthetic.main.item_ranking_item.view.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip

class RankingItemPresenter : BaseItemAdapter() {

    override fun getLayoutId(): Int = R.layout.item_ranking_item

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ChartsDetailsEntity) {
            viewHolder.view.nameTv.text = item.showName
            // CenterCrop runs before the rounding, so the 9 dp corners are cut from the image
            // after it is cropped to the 76 by 43 dp target, not from the source image.
            Glide.with(viewHolder.view).load("https://images.example/" + item.showPic)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            GranularRoundedCorners(
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat(),
                                viewHolder.view.context.dip(9).toFloat()
                            )
                        ).override(viewHolder.view.context.dip(76), viewHolder.view.context.dip(43))
                        .placeholder(R.drawable.bg_shape_default)
                ).into(viewHolder.view.iv_type_one_poster)
            viewHolder.view.descTv.text = item.detailsDescription
            // only the first three places get an icon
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
                    // The background has to be cleared because a recycled row may still carry a
                    // top-three icon. For sort 5, for example, the badge ends up blank.
                    viewHolder.view.rankingTv.backgroundDrawable = null
                }
            }
        }
    }
}
