/*
 * Shows a ShareAppBean either as a folder or as an app. Type 0 gets a fixed folder icon and the
 * folderName. Any other type loads appIcon from a fixed base address through Glide and shows
 * appName with a state label. The bean is stored in the view tag on every bind, though this class
 * never reads it back.
 */
package app.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import com.melbedex.store.bean.ShareAppBean
import org.jetbrains.anko.dip

/**
 * 分享应用item
 */
class ShareAppItemAdapter : BaseItemAdapter() {

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder.view.tag = item
        if (item !is ShareAppBean) {
            return
        }
        // Folder rows hide the state label. Because views are recycled, the app branch must set
        // the label VISIBLE again rather than rely on the layout default.
        if (item.type == 0) {
            viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster).setImageResource(R.drawable.ic_folder)
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.folderName
            viewHolder.view.findViewById<TextView>(R.id.stateTv).visibility = View.GONE
        } else {
            // 加载应用图标：四角9dp，尺寸60dp
            val radius = viewHolder.view.context.dip(9).toFloat()
            // CenterInside keeps the whole icon inside the 60dp square without cropping, and then
            // all four corners are rounded by 9dp.
            Glide.with(viewHolder.view)
                .load("https://oss.appstore.example/" + item.appIcon)
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(
                    RequestOptions()
                        .transform(CenterInside(), GranularRoundedCorners(radius, radius, radius, radius))
                        .override(viewHolder.view.context.dip(60), viewHolder.view.context.dip(60))
                )
                .into(viewHolder.view.findViewById<ImageView>(R.id.iv_type_one_poster))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
            viewHolder.view.findViewById<TextView>(R.id.stateTv).visibility = View.VISIBLE
            // Only codes 3, 6, 1 and 2 have labels. Any other state hides the label and clears its
            // text, so a recycled row never shows a stale label.
            when (item.state) {
                3 -> {
                    viewHolder.view.findViewById<TextView>(R.id.stateTv).text = "已下载"
                }
                6 -> {
                    viewHolder.view.findViewById<TextView>(R.id.stateTv).text = "安装中"
                }
                1 -> {
                    viewHolder.view.findViewById<TextView>(R.id.stateTv).text = "已安装"
                }
                2 -> {
                    viewHolder.view.findViewById<TextView>(R.id.stateTv).text = "可更新"
                }
                else -> {
                    viewHolder.view.findViewById<TextView>(R.id.stateTv).visibility = View.GONE
                    viewHolder.view.findViewById<TextView>(R.id.stateTv).text = ""
                }
            }
        }

    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun getLayoutId() = R.layout.item_type_user_share_layout
}
