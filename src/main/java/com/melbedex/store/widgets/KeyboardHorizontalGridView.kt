package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.HorizontalGridView
import com.melbedex.store.activity.SearchActivity
import kotlinx.android.synthetic.main.activity_search.resultGv

/**
 * The search keyboard. Down from its bottom row moves focus to the search screen's result grid
 * while that grid is shown.
 */
class KeyboardHorizontalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalGridView(context, attrs, defStyle) {

    private var parent: SearchActivity? = null

    private var numRows = 1

    fun setParent(activity: SearchActivity) {
        parent = activity
    }

    override fun setNumRows(numRows: Int) {
        super.setNumRows(numRows)
        this.numRows = numRows
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val results = parent?.resultGv
        // Keys fill each column top to bottom, so a key's row is its position modulo the rows.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
            selectedPosition % numRows == numRows - 1 && results != null && results.visibility == View.VISIBLE
        ) {
            return results.requestFocus()
        }
        return super.dispatchKeyEvent(event)
    }
}
