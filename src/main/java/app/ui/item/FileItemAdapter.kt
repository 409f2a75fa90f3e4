/*
 * Binds a local File into an upload-list row. bind picks an icon source from the file extension,
 * loads it through Glide, and fills in the name, size and modified time. Each row keeps its File
 * in the view tag. The open and delete buttons wired in onViewCreated read that tag and report the
 * file to onItemAction with code 0 or 1.
 */
package app.ui.item

import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.util.ApkIconHelper
import app.util.ApkUtils
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.melbedex.store.R
import java.io.File
import java.util.Locale
import org.jetbrains.anko.dip

/**
 * 文件列表item
 */

class FileItemAdapter(val onItemAction: (Int, File) -> Unit) : BaseItemAdapter() {

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        with(viewHolder.view) {
            // The button listeners read the file from this tag, so it must be refreshed on every
            // bind of a recycled view.
            tag = item
            if (item !is File) return
            // This takes everything after the last dot, lowercased: "Clip.MP4" gives "mp4". In a
            // name without a dot, lastIndexOf returns -1, so the whole name is used and usually
            // falls to the default icon.
            val fileType = item.name.substring(item.name.lastIndexOf(".") + 1, item.name.length)
                .lowercase(Locale.getDefault())
            // The branches yield values of different types, so icon is typed Any and goes through
            // Glide's untyped load overload.
            val icon = when (fileType) {
                "apk" -> {
                    ApkIconHelper.getApkIcon(context, item.absolutePath)
                }
                //图片
                "jpg", "jpeg", "bmp", "gif", "png" -> {
                    ApkUtils.getFileUri(context, item)
                }
                //音视频
                "mp4", "ogg", "mid", "xmf", "mp3", "wav", "m4a" -> {
                    ThumbnailUtils.createVideoThumbnail(
                        ApkUtils.getFileUri(context, item).path ?: "",
                        MediaStore.Video.Thumbnails.MICRO_KIND
                    )
                }
                else -> R.drawable.img_default
            }

            // 加载图标：四角9dp，尺寸50dp
            val radius = context.dip(9).toFloat()
            Glide.with(this)
                .load(icon)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .apply(
                    RequestOptions()
                        .transform(CenterCrop(), GranularRoundedCorners(radius, radius, radius, radius))
                        .override(context.dip(50), context.dip(50))
                )
                .into(findViewById<ImageView>(R.id.icon))
            findViewById<TextView>(R.id.nameTv).text = item.name
            // Size is the byte count divided twice by 1024 as a Float, so 3,145,728 bytes shows as
            // 3.0M. formatTime gives an empty string for 0.
            findViewById<TextView>(R.id.descTv).text =
                "大小：${item.length() / 1024F / 1024}M 上传时间：${item.lastModified().formatTime()}"
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.apply {
            findViewById<Button>(R.id.openBtn).setOnClickListener {
                onOpenClick(this)
            }
            findViewById<Button>(R.id.delBtn).setOnClickListener {
                onDeleteClick(this)
            }
        }
    }

    override fun getLayoutId() = R.layout.item_upload

    private fun onOpenClick(view: View) {
        onItemAction.invoke(0, view.tag as File)
    }

    private fun onDeleteClick(view: View) {
        onItemAction.invoke(1, view.tag as File)
    }

}
