/*
 * Shows a TypeSeven row as a two-row grid that scrolls sideways: the first widget fills both rows
 * and the rest alternate between top and bottom. The presenter inflates the layout, and each view
 * holder sets up its grid once. Each bind puts in a fresh adapter built from the widget list, and
 * TypeSevenContentPresenter draws each widget. The span lookup and the spacing decoration both key
 * off adapter position, so they place items the same way.
 */
package app.ui.item

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.DensityUtils
import app.widget.adapter.BaseBridgeAdapter

import com.melbedex.store.R
import com.melbedex.store.bean.Content
import com.melbedex.store.bean.TypeSeven

class TypeSevenPresenter : Presenter() {
    /**
     * Taken from the first parent seen and reused to inflate every later holder.
     */
    private var context: Context? = null

    override fun onBindViewHolder(
        viewHolder: Presenter.ViewHolder,
        item: Any
    ) {
        if (item is TypeSeven) {
            val holder = viewHolder as TypeSevenViewHolder
            holder.bindWidgets(item.widgetsBeanList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = LayoutInflater.from(context).inflate(R.layout.type_seven_layout, parent, false)
        return TypeSevenViewHolder(view)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class TypeSevenViewHolder @SuppressLint("RestrictedApi") constructor(view: View) : Presenter.ViewHolder(view) {
        private val gridView: HorizontalGridView = view.findViewById(R.id.hg_seven)
        private val layoutManager: GridLayoutManager

        init {
            // Two rows here must match the span count of 2 given to the GridLayoutManager below.
            gridView.setNumRows(2)
            // With horizontal orientation the two spans are rows, and items fill one column top to
            // bottom before the next column starts.
            layoutManager = GridLayoutManager(view.context, 2, GridLayoutManager.HORIZONTAL, false)
            layoutManager.setSpanSizeLookup(SpanLookup())
            gridView.addItemDecoration(SpacingDecoration())
            // Moving focus scrolls just enough to bring the focused item into view.
            gridView.focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ITEM
            gridView.layoutManager = layoutManager
        }

        fun bindWidgets(widgetsBeanList: List<Content.DataBean.WidgetsBean>) {
            // A new adapter on every bind drops the last TypeSeven's widgets; items are added
            // after it is attached, so the grid is told about the insert.
            val adapter: ArrayObjectAdapter = ArrayObjectAdapter(TypeSevenContentPresenter())
            val rowAdapter = RowAdapter(adapter)
            gridView.adapter = rowAdapter
            adapter.addAll(0, widgetsBeanList)
        }

        // The first item spans both rows.
        class SpanLookup : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, with 5 items: item 0 fills column 0, items 1 and 2 share column 1
                // as top and bottom, and items 3 and 4 share column 2.
                if (position == 0) {
                    return 2
                }
                return 1
            }
        }

        class SpacingDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // With no adapter attached, no offsets are applied.
                val adapter = parent.adapter ?: return
                val itemCount = adapter.itemCount
                val position = parent.getChildAdapterPosition(view)
                // Traced with 5 items: item 0 gets a 24dp gap on its right, item 1 gets 24dp right
                // and 12dp bottom, item 2 gets 12dp top and 24dp right, item 3 gets only 12dp
                // bottom, and item 4 gets only 12dp top, so the last column has no right gap. The
                // last-item check comes first, so with 2 items position 0 still takes this branch.
                if (position == 0) {
                    outRect.set(0, 0, DensityUtils.dp2px(view.context, 24f), 0)
                } else if (position == itemCount - 1) {
                    outRect.set(0, DensityUtils.dp2px(view.context, 12f), 0, 0)
                } else if (position == itemCount - 2) {
                    outRect.set(0, 0, 0, DensityUtils.dp2px(view.context, 12f))
                } else {
                    if (position % 2 == 0) {
                        outRect.set(
                            0,
                            DensityUtils.dp2px(view.context, 12f),
                            DensityUtils.dp2px(view.context, 24f),
                            0
                        )
                    } else {
                        outRect.set(
                            0,
                            0,
                            DensityUtils.dp2px(view.context, 24f),
                            DensityUtils.dp2px(view.context, 12f)
                        )
                    }
                }
            }
        }

        class RowAdapter(adapter: ArrayObjectAdapter?) : BaseBridgeAdapter(adapter) {
            override fun createBinder(): BaseBridgeAdapter.ItemBinder {
                return BaseBridgeAdapter.ItemBinder { view, holder, item -> bindItem(view, holder, item) }
            }

            private fun bindItem(view: View?, holder: Presenter.ViewHolder?, item: Any?) {
                // Nothing to bind for these items.
            }
        }
    }
}
