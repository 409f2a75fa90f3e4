/*
 * Full-screen exit confirmation dialog that also shows recommended apps in a horizontal grid.
 * onCreate binds the lazily built adapter to the grid through an ItemBridgeAdapter. It then
 * launches a coroutine that posts to the recommend endpoint, and the parsed list is passed to
 * showRecommendations. Finally it wires the buttons: confirm reports the kill to analytics and
 * ends the process, while cancel only dismisses. The request's Job is kept in recommendJob so that
 * onStop can cancel it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import com.melbedex.store.R
import com.melbedex.store.activity.DetailsActivity
import com.melbedex.store.app.App
import com.melbedex.store.bean.AppDetails
import com.rxlife.coroutine.RxLifeScope
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Job
import org.jetbrains.anko.startActivity
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ExitDialog(context: Context) : Dialog(context, R.style.ExitDialog) {

    /**
     * Built on first access, which happens in onCreate when the ItemBridgeAdapter is created.
     */
    val adapter: ArrayObjectAdapter by lazy(ExitAdapterFactory)
    val itemListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            // Opens DetailsActivity with the id of the AppDetails held in the clicked view's tag.
            // The dialog is dismissed after any item click, even when the tag is not an AppDetails
            // and nothing opens.
            viewHolder.itemView.setOnClickListener {
                (it.tag as? AppDetails)?.let {detail->
                    it.context.startActivity<DetailsActivity>(
                        "id" to detail.id
                    )
                }
                dismiss()
            }
        }
    }

    private var recommendJob: Job? = null

    private fun exitApp(view: View) {
        // Analytics is notified first because nothing in this process runs after killProcess.
        MobclickAgent.onKillProcess(App.instance)
        Process.killProcess(Process.myPid())
    }

    private fun dismissDialog(dialog: ExitDialog, view: View) {
        dialog.dismiss()
    }

    private fun showRecommendations(data : List<AppDetails>){
        // A non-empty result replaces the grid's contents, so a repeated load does not append
        // duplicates. An empty result leaves the grid as it was and only shows a toast.
        if ( data.isNotEmpty()) {
            adapter.clear()
            adapter.addAll(0, data)
        } else {
            Toast.makeText(context,"热门推荐空荡荡的...", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        ItemBridgeAdapter(adapter).apply {
            setAdapterListener(itemListener)
            findViewById<HorizontalGridView>(R.id.recommendGv).adapter = this
            FocusHighlightHelper.setupBrowseItemFocusHighlight(this, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
        }

        // The response goes to showRecommendations, and a failure shows a toast with the error
        // message. Dismissing the dialog cancels the request (see onStop).
        recommendJob = RxLifeScope().launch {
            RxHttp.postJson("/api/recommend/list")
                    .add("type", 3)
                    .toParser(AppDetailsListToken())
                    .async(this)
                    .awaitResult { data -> showRecommendations(data) }
                    .onFailure {
                        Toast.makeText(context,"数据异常..." + it.message,Toast.LENGTH_SHORT).show()
                    }
        }

        findViewById<Button>(R.id.confirmBtn).setOnClickListener {

            exitApp(it)

        }
        findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            dismissDialog(this, it)
        }
        // Initial focus goes to cancel, so the first press on the dialog dismisses it rather than
        // killing the process.
        findViewById<Button>(R.id.cancelBtn).requestFocus()
    }

    override fun onStop() {
        super.onStop()
        // Stops the pending request so its result handler does not run after the dialog is gone.
        // The Job is null if onCreate never ran.
        recommendJob?.cancel()
    }

    companion object {
        /**
         * Each call creates and shows a new, separate dialog instance.
         */
        fun show(context: Context) {
            ExitDialog(context).show()
        }
    }


}
