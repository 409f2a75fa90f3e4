package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The main screen's pager. Pages change only through the title row, not with left/right keys;
 * moving up from a page's top leaves for the top view (the title row).
 */
class TabViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var topView: View? = null

    fun setTopView(view: View) {
        topView = view
    }

    override fun executeKeyEvent(event: KeyEvent): Boolean = false

    override fun focusSearch(focused: View?, direction: Int): View? {
        val next = super.focusSearch(focused, direction)
        val top = topView
        if (direction == View.FOCUS_UP && top != null && top.visibility == View.VISIBLE &&
            (next == null || !isDescendant(next))
        ) {
            return top
        }
        return next
    }

    private fun isDescendant(view: View): Boolean {
        var parent = view.parent
        while (parent != null) {
            if (parent === this) return true
            parent = parent.parent
        }
        return false
    }
}
