/*
 * Shows one app's details and drives its single action button through open, install, and
 * download-then-install. bind fills the view from an AppDetails and stores it in the view's tag.
 * The click listener, set once in onViewCreated, reads that tag and branches on the item's state.
 * A download goes to a temporary file, is renamed to the final name that state 3 later looks up,
 * is installed, and is then reported to the server. The downloading flag and the state field
 * together refuse a second tap while a download runs.
 */
package app.ui.item

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.leanback.widget.Presenter
import app.ui.base.BaseItemAdapter
import app.util.ApkUtils
import app.util.FileUtils
import app.util.formatDownloads
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import org.jetbrains.anko.dip
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 * block receives every value that ApkUtils.installApk passes to its callback, from either install
 * path.
 */
class AppDetailsItem(val block: (progress: Int) -> Unit) : BaseItemAdapter() {

    /**
     * This flag belongs to the adapter, so every view this instance created shares it: while one
     * download runs, a tap on any of them is refused.
     */
    var downloading: Boolean = false

    override fun bind(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is AppDetails) {
            // Views are reused and the listener is attached only once, so the click handler reads
            // the current item from this tag.
            viewHolder.view.tag = item
            // The icon is loaded at a fixed 64dp size, center-cropped with 9dp rounding on all
            // four corners, and shows the default shape until it arrives.
            Glide.with(viewHolder.view)
                .load("https://cdn.appstore.example/${item.appIcon}")
                .transition(DrawableTransitionOptions.withCrossFade(600))
                .apply(RequestOptions().transform(CenterCrop(), GranularRoundedCorners(viewHolder.view.context.dip(9).toFloat(), viewHolder.view.context.dip(9).toFloat(), viewHolder.view.context.dip(9).toFloat(), viewHolder.view.context.dip(9).toFloat())).override(viewHolder.view.context.dip(64), viewHolder.view.context.dip(64)).placeholder(R.drawable.bg_shape_default))
                .into(viewHolder.view.findViewById<ImageView>(R.id.icon))
            viewHolder.view.findViewById<TextView>(R.id.nameTv).text = item.appName
            viewHolder.view.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = item.score
            viewHolder.view.findViewById<TextView>(R.id.ratingTv).text = item.score.toString()
            viewHolder.view.findViewById<TextView>(R.id.descTv).text = item.recommendLan
            viewHolder.view.findViewById<TextView>(R.id.contentTv).text = item.detailsDescription
            viewHolder.view.findViewById<TextView>(R.id.otherInfoTv).text =
                "下载量：${
                    item.downloads.formatDownloads()
                } 版本号：${item.version} 大小：${item.appSize} 更新时间：${item.updateTime}"
            // state codes: 1 installed, 2 update available, 3 downloaded, 4 not downloaded, 5 downloading, 6 installing
            when (item.state) {
                1 -> viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                    "打开"
                2 -> viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                    "更新"
                3 -> viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                    "安装"
                5 -> viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                    "下载中"
                6 -> viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                    "安装中"
                else -> viewHolder.view.findViewById<TextView>(R.id.downloadTv).text =
                    "下载"
            }
            // authType is a comma list matched by whole entries. For example, "1,3" shows tag1 and
            // tag3, "12" shows none, and an empty string hides all five.
            val authTypes = item.authType.split(",")
            viewHolder.view.findViewById<ImageView>(R.id.tag1).visibility =
                if (authTypes.contains("1")) View.VISIBLE else View.GONE
            viewHolder.view.findViewById<ImageView>(R.id.tag2).visibility =
                if (authTypes.contains("2")) View.VISIBLE else View.GONE
            viewHolder.view.findViewById<ImageView>(R.id.tag3).visibility =
                if (authTypes.contains("3")) View.VISIBLE else View.GONE
            viewHolder.view.findViewById<ImageView>(R.id.tag4).visibility =
                if (authTypes.contains("4")) View.VISIBLE else View.GONE
            viewHolder.view.findViewById<ImageView>(R.id.tag5).visibility =
                if (authTypes.contains("5")) View.VISIBLE else View.GONE
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.findViewById<TextView>(R.id.downloadTv).setOnClickListener {
            val details = view.tag as AppDetails
            RxLifeScope().launch({
                val context = view.context
                val dir = FileUtils.getDownloadDir(context)
                // The checks run in this order, so states 1, 3, 5 and 6 never reach the
                // downloading flag; only state 2, 4 or any other value starts a download.
                if (details.state == 1) {
                    ApkUtils.launchApp(view.context, details.packageName)
                    return@launch
                }
                // Installs from the file that a finished download left under its final name,
                // without downloading again.
                if (details.state == 3) {
                    ApkUtils.installApk(
                        view.context,
                        fileInDir(dir, "${details.appName}_${details.version}.apk").path
                    ) {
                        block(it)
                    }
                    return@launch
                }
                if (details.state == 5) {
                    Toast.makeText(view.context, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@launch
                }
                if (details.state == 6) {
                    Toast.makeText(view.context, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@launch
                }
                if (downloading) {
                    Toast.makeText(view.context, "当前正在下载，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@launch
                }
                // Both are set before the first suspension, so a later tap on this item stops at
                // the state-5 check.
                downloading = true
                details.state = 5

                // The file is written under a temporary name that becomes final only after the
                // transfer completes: Foo_1.2_downloading.apk, then Foo_1.2.apk. Progress arrives
                // on the main dispatcher, so it can set the button text directly, for example to
                // 42%.
                val downloadPath = RxHttp.get(details.apkDownloadAddress)
                    .toDownload(fileInDir(dir, "${details.appName}_${details.version}_downloading.apk").path, Dispatchers.Main) {
                        view.findViewById<TextView>(R.id.downloadTv).text = "${it.progress}%"

                    }.await()

                // State 3 is set before the rename, so a later tap takes the install branch with
                // the final file name.
                details.state = 3
                view.findViewById<TextView>(R.id.downloadTv).text = "安装"
                val downloadFile = File(downloadPath)
                val apkFile = fileInDir(dir, "${details.appName}_${details.version}.apk")
                downloadFile.renameTo(apkFile)

                ApkUtils.installApk(
                    context,
                    apkFile.absolutePath
                ) {
                    block(it)
                }
                // The flag is cleared before the statistics call, so a slow report never blocks
                // the next download.
                downloading = false

                // Reports the finished download by app id; if this fails, the error branch below
                // runs too.
                RxHttp.postJson("/api/statistics/saveAppDownloads")
                    .add("appId", details.id)
                    .toParser(object : SimpleParser<BaseResult<String>>() {})
                    .await()
            }, { error ->
                downloading = false
                // A failed download (not a failed statistics call after it) makes the app downloadable again.
                if (details.state == 5) details.state = 4
                CrashReport.postCatchedException(error)
                Log.e("test", error.message ?: "")
                Toast.makeText(
                    it.context,
                    "下载失败请重试,错误信息 ${error.message}",
                    Toast.LENGTH_SHORT
                ).show()
                view.findViewById<TextView>(R.id.downloadTv).text = "下载"
            })
        }
    }

    /**
     * Resolves name inside dir and throws IOException if the canonical path leaves it. With dir
     * /d, ../x.apk resolves to /x.apk and is refused. The trailing separator on the prefix stops a
     * sibling such as /dx from passing. The call runs inside the coroutine, so the exception
     * reaches the error branch.
     */
    private fun fileInDir(dir: Any?, name: String): File {
        val base = File("$dir/").canonicalFile
        val file = File("$dir/$name")
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        if (!file.canonicalFile.path.startsWith(prefix)) {
            throw IOException("Invalid file name: $name")
        }
        return file
    }

    override fun getLayoutId(): Int =
        R.layout.item_details
}
