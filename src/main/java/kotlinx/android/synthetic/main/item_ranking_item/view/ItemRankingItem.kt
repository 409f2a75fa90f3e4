// Kotlin Android Extensions accessors of layout item_ranking_item, written by hand: only the views used.
package kotlinx.android.synthetic.main.item_ranking_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melbedex.store.R

val View.nameTv: TextView get() = findViewById(R.id.nameTv)
val View.iv_type_one_poster: ImageView get() = findViewById(R.id.iv_type_one_poster)
val View.descTv: TextView get() = findViewById(R.id.descTv)
val View.rankingTv: TextView get() = findViewById(R.id.rankingTv)
