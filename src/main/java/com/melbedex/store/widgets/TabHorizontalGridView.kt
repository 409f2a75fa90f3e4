package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.HorizontalGridView

/** The row of top buttons: moving down goes to the bottom view (the title row). */
class TabHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

    private var bottomView: View? = null

    fun setBottomView(view: View) {
        bottomView = view
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        val bottom = bottomView
        if (direction == View.FOCUS_DOWN && bottom != null && bottom.visibility == View.VISIBLE) {
            return bottom
        }
        return super.focusSearch(focused, direction)
    }
}
