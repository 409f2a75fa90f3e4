/*
 * Shows a score record with three views: the score text as the title, the same value as a star
 * rating, and the participant count after a fixed label.
 */
package app.ui.item

import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.ScoreShow

class ScoreShowPresenter : BaseItemAdapter() {
    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ScoreShow) {
            viewHolder.view.findViewById<TextView>(R.id.titleTv).text = item.score
            // toFloat throws NumberFormatException when the score text is not numeric. For
            // example, "4.5" sets the rating to 4.5.
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar)
                .rating = item.score.toFloat()
            viewHolder.view.findViewById<TextView>(R.id.descTv).text =
                "参与人数：${item.num}"
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_score_show
    }
}
