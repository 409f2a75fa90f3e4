package app.tv.rows

import a.n.i.a0
import a.n.i.b2
import a.n.i.y0

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView

import app.ui.base.BaseRowPresenter
import app.util.DensityUtils

import com.melbedex.store.R

class ClipFreeRowPresenter : BaseRowPresenter() {
    @SuppressLint("RestrictedApi")
    override fun s(holder: b2.b_2) {
        super.s(holder)
        val listHolder = holder as y0.e_2
        a0.c(listHolder.t(), 4, false)
        listHolder.u().horizontalSpacing = DensityUtils.dpToPx(holder.u().context, 24F)
        listHolder.u().clipChildren = false
        listHolder.u().clipToPadding = false

        // Any ancestor that clips cuts off child drawing past its bounds. Clipping is therefore
        // turned off on the list, the row view and its parent alike.
        val rowView = holder.a_5
        if (rowView is ViewGroup) {
            rowView.clipChildren = false
            rowView.clipToPadding = false
            // The is-check also skips a row that has no parent yet.
            if (rowView.parent is ViewGroup){
                (rowView.parent as ViewGroup).clipChildren = false
                (rowView.parent as ViewGroup).clipToPadding = false
            }
        }

        // No click listener is set on this row.
        val headerTitle = listHolder.d().a_5.findViewById<TextView>(R.id.row_header)
        headerTitle.textSize = DensityUtils.dpToPx(headerTitle.context, 12F).toFloat()
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

    }

    override fun t(): Boolean {
        return false
    }
}
