package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.leanback.widget.VerticalGridView
import com.melbedex.store.activity.SearchActivity

/**
 * The search screen's result grid. Up from its first row moves focus back to the keyboard.
 */
class SearchVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    private var parent: SearchActivity? = null

    private var numColumns = 1

    fun setParent(activity: SearchActivity) {
        parent = activity
    }

    override fun setNumColumns(numColumns: Int) {
        super.setNumColumns(numColumns)
        this.numColumns = numColumns
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyboard = parent?.keyboardGrid
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_UP &&
            selectedPosition < numColumns && keyboard != null
        ) {
            return keyboard.requestFocus()
        }
        return super.dispatchKeyEvent(event)
    }
}
