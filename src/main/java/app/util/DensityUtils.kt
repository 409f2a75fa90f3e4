package app.util

import android.content.Context

object DensityUtils {

    /** dp to whole pixels for the context's display, rounded. */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
