package app.tv.rows

import a.n.i.b2
import a.n.i.f2
import a.n.i.t0
import a.n.i.t1
import a.n.i.y0

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView

import app.ui.base.BaseRowPresenter
import app.util.DensityUtils

import com.melbedex.store.R
import com.melbedex.store.activity.AlbumActivity

import i.e.a.f0

class AlbumRowPresenter : BaseRowPresenter(){
    @SuppressLint("RestrictedApi")
    override fun s(holder: b2.b_2) {
        super.s(holder)
        val container = holder as y0.e_2
        container.u().horizontalSpacing = DensityUtils.dpToPx(holder.u().context, 24F)
        container.u().focusScrollStrategy = 1

        val headerTitle = container.d().a_5.findViewById<TextView>(R.id.row_header)
        headerTitle.textSize = DensityUtils.dpToPx(headerTitle.context, 12F).toFloat()
        headerTitle.setTextColor(headerTitle.context.resources.getColor(R.color.colorWhite))

        val presenter = t0()
        val itemPresenter = t0.a_2()
        itemPresenter.i(f0.h(holder.a_5.context, 240))
        itemPresenter.j(0F)
        presenter.c(arrayOf(itemPresenter))
        super.i(t0::class.java, presenter)

        // Clicking an item opens AlbumActivity with the item's toString() and the item view's tag.
        // The tag must already hold an ArrayList<String>, and the view's context must be an
        // Activity, or the cast throws.
        super.u0 { itemViewHolder: t1.a_2, itemObject: Any?, _, _ ->
            val types = itemViewHolder.a_5.tag as ArrayList<String>
            AlbumActivity.launcher.launch(itemViewHolder.a_5.context as Activity, types, itemObject.toString())
        }
    }

    override fun P(): f2.b_2 {
        return super.P()
    }
}
