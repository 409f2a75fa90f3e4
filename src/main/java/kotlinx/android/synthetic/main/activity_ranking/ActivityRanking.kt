// Kotlin Android Extensions accessors of layout activity_ranking, written by hand: only the views used.
package kotlinx.android.synthetic.main.activity_ranking

import android.app.Activity
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.R

val Activity.titleRv: VerticalGridView get() = findViewById(R.id.titleRv)
val Activity.contentRv: VerticalGridView get() = findViewById(R.id.contentRv)
