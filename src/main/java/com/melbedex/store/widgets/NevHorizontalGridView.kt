package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.HorizontalGridView

/** The title row: starts on the default position. */
class NevHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

    /** Selects [position]; -1 (no default) leaves the selection as it is. */
    fun setDefaultPosition(position: Int) {
        if (position >= 0) {
            selectedPosition = position
        }
    }
}
