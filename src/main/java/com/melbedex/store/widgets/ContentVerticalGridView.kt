package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.leanback.widget.VerticalGridView

/** The vertical grid of the content screens (details rows, content grids). */
class ContentVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle)
