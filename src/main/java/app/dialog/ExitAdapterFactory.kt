/*
 * Function object that builds a new ArrayObjectAdapter using AppListBinder, serving as
 * ExitDialog's lazy initializer.
 */
package app.dialog

import androidx.leanback.widget.ArrayObjectAdapter
import app.ui.item.AppListBinder

object ExitAdapterFactory: () -> ArrayObjectAdapter {
    override fun invoke(): ArrayObjectAdapter {
      return  ArrayObjectAdapter(AppListBinder())
    }
}
