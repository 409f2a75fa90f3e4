/*
 * slideInFromTop shifts the view from one own-height above its place down to it over 500 ms and
 * marks it visible, while collapseHeight animates the view's layout height to zero through
 * ViewSizeAccessor.
 */
package app.util

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.TranslateAnimation

/**
 * 从顶部滑动出现
 */
fun View.slideInFromTop() {
    TranslateAnimation(
        TranslateAnimation.RELATIVE_TO_SELF, 0f,
        TranslateAnimation.RELATIVE_TO_SELF, 0f,
        TranslateAnimation.RELATIVE_TO_SELF, -1f,
        TranslateAnimation.RELATIVE_TO_SELF, 0f
    ).apply {
        duration = 500
        startAnimation(this)
    }
    visibility = View.VISIBLE
}

/**
 * 缩小到高度0
 *
 */
fun View.collapseHeight() {
    val accessor = ViewSizeAccessor(this)
    // Starts from the laid-out height, which WRAP_CONTENT (-2) or MATCH_PARENT (-1) params don't give.
    val animator = ObjectAnimator.ofInt(accessor, "height", height, 0)
    // ObjectAnimator calls the accessor's setHeight by the property name "height" on each frame,
    // using the default duration.
    animator.start()
}
