// Kotlin Android Extensions accessors of layout item_type_ranking_layout, written by hand: only the views used.
package kotlinx.android.synthetic.main.item_type_ranking_layout.view

import android.view.View
import android.widget.ImageView
import com.melbedex.store.R

val View.iv_type_one_poster: ImageView get() = findViewById(R.id.iv_type_one_poster)
