package app.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.util.ApkUtils
import app.util.FileUtils
import com.melbedex.store.R
import com.melbedex.store.bean.VersionInfo
import com.rxlife.coroutine.RxLifeScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import rxhttp.toDownload
import rxhttp.wrapper.param.RxHttp
import java.io.File

/**
 * Tells about a new version of the store; confirm downloads it into the download folder and
 * installs it, cancel closes the dialog.
 */
class UpdateDialog(private val activity: Activity, private val versionInfo: VersionInfo) :
    Dialog(activity, R.style.UpdateDialog) {

    private var download: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.versionTv).text = "发现新版本：" + versionInfo.version
        findViewById<TextView>(R.id.sizeTv).text = "大小：" + versionInfo.appSize
        findViewById<TextView>(R.id.contentTv).text = versionInfo.content
        findViewById<Button>(R.id.confirmBtn).setOnClickListener { downloadAndInstall(it) }
        findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            download?.cancel()
            dismiss()
        }
        findViewById<Button>(R.id.confirmBtn).requestFocus()
    }

    private fun downloadAndInstall(confirm: View) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val path = File(FileUtils.getDownloadDir(activity), "store_" + versionInfo.version + ".apk").path
        confirm.isEnabled = false
        progressBar.visibility = View.VISIBLE
        download = RxLifeScope().launch({
            RxHttp.get(versionInfo.apkDownloadAddress)
                .toDownload(path, Dispatchers.Main) { progressBar.progress = it.progress }
                .await()
            dismiss()
            ApkUtils.updateApkAndRelaunch(activity, path)
        }, {
            confirm.isEnabled = true
            progressBar.visibility = View.GONE
            Toast.makeText(activity, "下载失败：" + it.message, Toast.LENGTH_SHORT).show()
        })
    }

    companion object {
        fun show(activity: Activity, versionInfo: VersionInfo) {
            UpdateDialog(activity, versionInfo).show()
        }
    }
}
