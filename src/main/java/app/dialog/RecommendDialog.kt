/*
 * Full-screen dialog that lists the given apps in a horizontal grid, lets each one be toggled, and
 * hands the list to a callback on confirm. Each item click flips its checkbox and sets the
 * matching AppDetails.isChecked to the same value, then recounts the selection label. The callback
 * receives the whole items list, so selection is carried only by each entry's isChecked flag.
 * Cancel dismisses without calling the callback.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails

class RecommendDialog(
    context: Context,
    val items: List<AppDetails>,
    val confirmCallback: (List<AppDetails>) -> Unit
) : Dialog(context, R.style.ExitDialog) {

    val adapter: ArrayObjectAdapter by lazy(RecommendAdapterFactory)
    val itemListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.setOnClickListener {
                // The new state comes from the checkbox, not the model; both are then set to it.
                // For example, an unchecked box becomes checked, and its AppDetails gets isChecked
                // = true.
                viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).let { cb ->
                    val check = !cb.isChecked
                    viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = check
                    (it.tag as AppDetails).isChecked = check
                    // Recounts across all items on every click. For example, 3 flagged out of 5
                    // gives 已选3/5.
                    findViewById<TextView>(R.id.countTv).text = "已选${items.count { it.isChecked }}/${items.size}"
                }
            }
        }
    }

    private fun confirmSelection(dialog: RecommendDialog, view: View) {
        // Passes the full list, unchecked entries included, and only then dismisses.
        confirmCallback(items)
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: RecommendDialog, view: View) {
        dialog.dismiss()
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_recommend)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        ItemBridgeAdapter(adapter).apply {
            setAdapterListener(itemListener)
            findViewById<HorizontalGridView>(R.id.recommendGv).adapter = this
            FocusHighlightHelper.setupBrowseItemFocusHighlight(this, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        }
        adapter.clear()
        // Loads every passed item into the grid, keeping the list order from position 0.
        adapter.addAll(0, items)
        findViewById<Button>(R.id.confirmBtn).setOnClickListener {
            confirmSelection(this, it)
        }
        findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            dismissDialog(this, it)
        }
        findViewById<Button>(R.id.confirmBtn).requestFocus()
        // The first label shows all items as selected without reading isChecked; only item clicks
        // recount the flags.
        findViewById<TextView>(R.id.countTv).text = "已选${items.size}/${items.size}"
    }

    companion object {
        fun show(context: Context, data: List<AppDetails>, block:(List<AppDetails>)->Unit) {
            RecommendDialog(context,data,block).show()
        }
    }


}
