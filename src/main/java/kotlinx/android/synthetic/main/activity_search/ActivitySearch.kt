// Kotlin Android Extensions accessors of layout activity_search, written by hand: only the views used.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.melbedex.store.R
import com.melbedex.store.widgets.KeyboardHorizontalGridView
import com.melbedex.store.widgets.SearchVerticalGridView

val Activity.searchTv: TextView get() = findViewById(R.id.searchTv)
val Activity.keyboardView: KeyboardHorizontalGridView get() = findViewById(R.id.keyboardView)
val Activity.searchConsLayout: View get() = findViewById(R.id.searchConsLayout)
val Activity.resultGv: SearchVerticalGridView get() = findViewById(R.id.resultGv)
val Activity.headerTv: TextView get() = findViewById(R.id.headerTv)
val Activity.progress: ProgressBar get() = findViewById(R.id.progress)
