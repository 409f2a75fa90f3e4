package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.leanback.widget.VerticalGridView

/**
 * A page's grid under the title row: moving up from its first row goes to the tab view; the
 * group (the top bar) may be hidden while the grid scrolls and shown again at its first row.
 */
class TabVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    private var tabView: View? = null
    private var group: View? = null
    private var columns = 1

    fun setTabView(view: View) {
        tabView = view
    }

    fun setGroup(view: View) {
        group = view
    }

    /** The top bar is hidden, so reaching the first row may show it. */
    fun canShowTitle(): Boolean = group != null && group!!.visibility != View.VISIBLE

    /** The top bar is shown, so leaving the first row may hide it. */
    fun canHideTitle(): Boolean = group != null && group!!.visibility == View.VISIBLE

    override fun focusSearch(focused: View?, direction: Int): View? {
        val tab = tabView
        if (direction == View.FOCUS_UP && tab != null && selectedPosition < columns) {
            return tab
        }
        return super.focusSearch(focused, direction)
    }

    override fun setNumColumns(numColumns: Int) {
        super.setNumColumns(numColumns)
        columns = numColumns
    }
}
