package com.melbedex.store.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.leanback.widget.VerticalGridView

/** The share list's grid: Back first asks the listener, which returns true when it went up a folder. */
class ShareVerticalGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    private var listener: (() -> Boolean)? = null

    fun setListener(listener: () -> Boolean) {
        this.listener = listener
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && listener?.invoke() == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
