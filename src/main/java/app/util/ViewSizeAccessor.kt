/*
 * Exposes a view's layout-parameter height and width as getter and setter pairs that
 * ObjectAnimator finds by property name; each setter writes layoutParams and then requests layout.
 */
package app.util

import android.view.View

/**
 * 属性动画辅助类
 */
class ViewSizeAccessor(private val view: View) {

    fun getHeight(): Int {
        return view.layoutParams.height
    }

    fun setHeight(targetHeight: Int) {
        //修改高度,同时需要设置 requestLayout
        view.layoutParams.height = targetHeight
        view.requestLayout()
    }

    fun getWidth(): Int {
        return view.layoutParams.width
    }

    fun setWidth(targetWidth: Int) {
        //修改宽度,同时需要设置 requestLayout
        view.layoutParams.width = targetWidth
        view.requestLayout()
    }

}
