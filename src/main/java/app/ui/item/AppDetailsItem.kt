package app.ui.item

import a.n.i.t1
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.ui.base.BaseItemAdapter
import app.util.ApkUtils
import app.util.DirUtils
import app.util.formatDownloads
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.melbedex.store.R
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import com.rxlife.coroutine.RxLifeScope
import com.tencent.bugly.crashreport.CrashReport
import e.b.f1
import i.e.a.f0
import java.io.File
import java.io.IOException
import k.b0.k.e_2
import rxhttp.O
import rxhttp.h0

class AppDetailsItem(val block: (progress: Int) -> Unit) : BaseItemAdapter() {

    var downloading: Boolean = false

    override fun onBindViewHolder(viewHolder: t1.a_2, item: Any) {
        if (item is AppDetails) {
            viewHolder.a_5.tag = item
            b.a.a.b_2.F(viewHolder.a_5)
                .s("https://cdn.appstore.example/${item.appIcon}")
                .N1(b.a.a.m.m.f.c_2.n(600))
                .a(b.a.a.q.h_2().V0(b.a.a.m.m.d.l(), b.a.a.m.m.d.t(f0.h(viewHolder.a_5.context, 9).toFloat(), f0.h(viewHolder.a_5.context, 9).toFloat(), f0.h(viewHolder.a_5.context, 9).toFloat(), f0.h(viewHolder.a_5.context, 9).toFloat())).C0(f0.h(viewHolder.a_5.context, 64), f0.h(viewHolder.a_5.context, 64)).D0(R.drawable.bg_shape_default))
                .r1(viewHolder.a_5.findViewById<ImageView>(R.id.icon))
            viewHolder.a_5.findViewById<TextView>(R.id.nameTv).text = item.appName
            viewHolder.a_5.findViewById<SimpleRatingBar>(R.id.ratingBar).rating = item.score
            viewHolder.a_5.findViewById<TextView>(R.id.ratingTv).text = item.score.toString()
            viewHolder.a_5.findViewById<TextView>(R.id.descTv).text = item.recommendLan
            viewHolder.a_5.findViewById<TextView>(R.id.contentTv).text = item.detailsDescription
            viewHolder.a_5.findViewById<TextView>(R.id.otherInfoTv).text =
                "下载量：${
                    item.downloads.formatDownloads()
                } 版本号：${item.version} 大小：${item.appSize} 更新时间：${item.updateTime}"
            // state codes: 1 installed, 2 update available, 3 downloaded, 5 downloading, 6 installing
            when (item.state) {
                1 -> viewHolder.a_5.findViewById<TextView>(R.id.downloadTv).text =
                    "打开"
                2 -> viewHolder.a_5.findViewById<TextView>(R.id.downloadTv).text =
                    "更新"
                3 -> viewHolder.a_5.findViewById<TextView>(R.id.downloadTv).text =
                    "安装"
                5 -> viewHolder.a_5.findViewById<TextView>(R.id.downloadTv).text =
                    "下载中"
                6 -> viewHolder.a_5.findViewById<TextView>(R.id.downloadTv).text =
                    "安装中"
                else -> viewHolder.a_5.findViewById<TextView>(R.id.downloadTv).text =
                    "下载"
            }
            val authTypes = item.authType.split(",")
            viewHolder.a_5.findViewById<ImageView>(R.id.tag1).visibility =
                if (authTypes.contains("1")) View.VISIBLE else View.GONE
            viewHolder.a_5.findViewById<ImageView>(R.id.tag2).visibility =
                if (authTypes.contains("2")) View.VISIBLE else View.GONE
            viewHolder.a_5.findViewById<ImageView>(R.id.tag3).visibility =
                if (authTypes.contains("3")) View.VISIBLE else View.GONE
            viewHolder.a_5.findViewById<ImageView>(R.id.tag4).visibility =
                if (authTypes.contains("4")) View.VISIBLE else View.GONE
            viewHolder.a_5.findViewById<ImageView>(R.id.tag5).visibility =
                if (authTypes.contains("5")) View.VISIBLE else View.GONE
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        val appItem = this
        view.findViewById<TextView>(R.id.downloadTv).setOnClickListener {
            val details = view.tag as AppDetails
            RxLifeScope().c({
                val context = view.context
                val dir = DirUtils.getDownloadDir(context)
                if (details.state == 1) {
                    ApkUtils.launchApp(view.context, details.packageName)
                    return@c
                }
                if (details.state == 3) {
                    ApkUtils.installApk(
                        view.context,
                        fileInDir(dir, "${details.appName}_${details.version}.apk").path
                    ) {
                        appItem.block(it)
                    }
                    return@c
                }
                if (details.state == 5) {
                    Toast.makeText(view.context, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@c
                }
                if (details.state == 6) {
                    Toast.makeText(view.context, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@c
                }
                if (downloading) {
                    Toast.makeText(view.context, "当前正在下载，请勿重复操作", Toast.LENGTH_SHORT)
                        .show()
                    return@c
                }
                downloading = true
                details.state = 5

                val downloadPath = k.z.e(details.apkDownloadAddress)
                    .O(fileInDir(dir, "${details.appName}_${details.version}_downloading.apk").path, f1.e()) {
                        view.findViewById<TextView>(R.id.downloadTv).text = "${it.b()}%"

                    }.k()

                details.state = 3
                view.findViewById<TextView>(R.id.downloadTv).text = "安装"
                var downloadFile = File(downloadPath);
                val apkFile = fileInDir(dir, "${details.appName}_${details.version}.apk")
                downloadFile.renameTo(apkFile)

                ApkUtils.installApk(
                    context,
                    apkFile.absolutePath
                ) {
                    appItem.block(it)
                }
                downloading = false

                k.q.J0("/api/statistics/saveAppDownloads")
                    .x1("appId", details.id)
                    .h0(object : e_2<BaseResult<String>>() {})
                    .k()
            }, { error ->
                downloading = false;
                CrashReport.postCatchedException(error);
                Log.e("test", error.message ?: "");
                Toast.makeText(
                    it.context,
                    "下载失败请重试,错误信息 ${error.message}",
                    Toast.LENGTH_SHORT
                ).show()
                view.findViewById<TextView>(R.id.downloadTv).text = "下载"
            })
        }
    }

    private fun fileInDir(dir: Any?, name: String): File {
        val base = File("$dir/").canonicalFile
        val file = File("$dir/$name")
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        if (!file.canonicalFile.path.startsWith(prefix)) {
            throw IOException("Invalid file name: $name")
        }
        return file
    }

    override val layoutId: Int
        get() = R.layout.item_details
}
