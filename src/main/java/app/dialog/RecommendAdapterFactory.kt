/*
 * Lazy initializer for RecommendDialog.adapter, producing an ArrayObjectAdapter that presents
 * items with AppRecommendBinder.
 */
package app.dialog

import androidx.leanback.widget.ArrayObjectAdapter
import app.ui.item.AppRecommendBinder

object RecommendAdapterFactory: () -> ArrayObjectAdapter {
    override fun invoke(): ArrayObjectAdapter {
      return  ArrayObjectAdapter(AppRecommendBinder())
    }
}
