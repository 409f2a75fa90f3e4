/*
 * Shows a device's remote-push page: it builds an address from the remoteUrl and deviceCode
 * extras, renders it as text and as a QR code, and polls the server for apps queued for this
 * device. Each poll result goes through updateInstallState and is merged into a leanback adapter
 * keyed by package name, so existing rows update in place. Clicking a row dispatches on the item's
 * state to launch, install, or download and then install the APK in the download directory. A
 * main-looper Handler drives polling: onResume schedules it, each finished request schedules the
 * next, and onPause and onDestroy drop queued posts.
 */
package com.melbedex.store.activity

import app.parser.ResultParser
import app.util.ApkUtils
import app.util.DensityUtils
import app.util.FileUtils
import bridge.BaseBridgeAdapter
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.DiffCallback
import androidx.lifecycle.rxLifeScope
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import com.tencent.bugly.crashreport.CrashReport
import databinding.AppItemBinding
import databinding.NetPushBinding
import java.io.File
import kotlinx.coroutines.Dispatchers
import me.devilsen.czxing.code.BarcodeWriter
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import presenter.AppItemPresenter
import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

/**
 *  远程推送界面
 */
class NetPushActivity : BaseActivity() {
    private lateinit var remoteUrl: String
    private lateinit var deviceCode: String

    private lateinit var binding: NetPushBinding

    /**
     * Created lazily on first access in onCreate; this one adapter instance receives every poll
     * result through setItems.
     */
    private val adapter: ArrayObjectAdapter by lazy { ArrayObjectAdapter(AppItemPresenter()) }

    // 轮询相关
    private val handler = Handler(Looper.getMainLooper())
    private val pollInterval = 2000L
    /**
     * True while a list request is in flight; startPolling returns early while it is set, so
     * overlapping handler posts cannot start two concurrent requests.
     */
    private var polling = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NetPushBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras become empty strings, so the blank check below can finish the activity
        // before the address is built or any poll is scheduled.
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        remoteUrl = intent.getStringExtra("remoteUrl") ?: ""
        if (deviceCode.isBlank() || remoteUrl.isBlank()) {
            Toast.makeText(this, "获取deviceCode和remoteUrl失败，请联系客服...", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        binding.appList.setVerticalSpacing(dip(24))
        binding.appList.adapter = object : BaseBridgeAdapter(adapter) {
            override fun createClickListener(): BaseBridgeAdapter.ClickListener {
                return BaseBridgeAdapter.ClickListener { v, holder, item ->
                    if (item is AppDetails) {
                        val binding = AppItemBinding.bind(holder.itemView)
                        // The coroutine is bound to the activity lifecycle; any exception from the
                        // branches below, including a failed download, rename step or request,
                        // goes to the error lambda.
                        this@NetPushActivity.rxLifeScope.launch({
                            val saveAppDir = FileUtils.getDownloadDir(this@NetPushActivity).path
                            // Only state picks the action; its values come from the server list
                            // after updateInstallState, or are set locally by the download branch.
                            when (item.state) {
                                // 打开
                                1 -> {
                                    ApkUtils.launchApp(this@NetPushActivity, item.packageName)
                                }

                                // 安装
                                3 -> {
                                    ApkUtils.installApk(this@NetPushActivity, apkFileIn(saveAppDir, "${item.appName}_${item.version}.apk").absolutePath)
                                }

                                // 下载中
                                5 -> {
                                    Toast.makeText(this@NetPushActivity, "当前应用正在后台下载，请勿重复操作", Toast.LENGTH_SHORT).show()
                                }

                                // 安装中
                                6 -> {
                                    Toast.makeText(this@NetPushActivity, "当前应用正在安装，请勿重复操作", Toast.LENGTH_SHORT).show()
                                }

                                // 不支持安装当前应用...
                                7 -> {
                                    Toast.makeText(this@NetPushActivity, "当前设备不支持安装该应用...", Toast.LENGTH_SHORT).show()
                                }

                                // 下载
                                else -> {
                                    // The download is written under a separate _downloading name
                                    // and renamed only after it completes, so the final name that
                                    // state 3 installs never holds a partial file.
                                    val downloadingFile = apkFileIn(saveAppDir, "${item.appName}_${item.version}_downloading.apk")
                                    val binFile = apkFileIn(saveAppDir, "${item.appName}_${item.version}.apk")
                                    // Setting the item to 5 before the transfer starts makes
                                    // repeated clicks reach the downloading toast instead of
                                    // starting a second download.
                                    item.state = 5
                                    // Progress callbacks run on Dispatchers.Main, so the row text
                                    // can be set directly, for example to 42%.
                                    val appFile = RxHttp.get(item.apkDownloadAddress).toDownload(downloadingFile.path, Dispatchers.Main) { progress ->
                                        binding.actionText.text = "${progress.progress}%"
                                    }.await()
                                    item.state = 3
                                    binding.actionText.text = "安装"
                                    val sourceFile = File(appFile)
                                    sourceFile.renameTo(binFile)
                                    ApkUtils.installApk(this@NetPushActivity, binFile.absolutePath)
                                    // The statistics post runs after installApk is called; if it
                                    // fails, the error lambda still runs and resets the row text
                                    // to 下载.
                                    RxHttp.postJson("/api/statistics/saveAppDownloads").add("appId", item.id).toParser(object : SimpleParser<BaseResult<String>>() {}).await()
                                }
                            }
                        }, {
                            CrashReport.postCatchedException(it)
                            Log.e("test", it.message ?: "")
                            Toast.makeText(this@NetPushActivity, "下载失败请重试,错误信息 ${it.message}", Toast.LENGTH_SHORT).show()
                            binding.actionText.text = "下载"
                        })
                    }
                }
            }
        }

        binding.addressLabel.text = "$remoteUrl$deviceCode"
        binding.addressText.text = "$remoteUrl$deviceCode"
        // The QR code encodes the same concatenated address that is shown as text and passed to
        // the upload screen, sized to 130dp converted to pixels.
        val qrCodeBitmap = BarcodeWriter().write("$remoteUrl$deviceCode", DensityUtils.dp2px(this, 130f), Color.BLACK)
        binding.qrCodeImage.run {
            setImageBitmap(qrCodeBitmap)
        }
        binding.addressText.text = "$remoteUrl$deviceCode"
        binding.uploadButton.setOnClickListener {
            startActivity<MobileUploadActivity>(
                "address" to "${remoteUrl}${deviceCode}", "desc" to "支持传送安装文件\n传输过程中请保持在当前页面"
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // 延迟 100ms 启动轮询；onPause 移除了待执行的轮询，回到界面时重新安排
        handler.removeCallbacksAndMessages(null)
        // Clearing first leaves at most one queued start, and the 100 ms delay defers the first
        // request until after resume.
        handler.postDelayed({ startPolling() }, 100)
    }

    override fun onPause() {
        super.onPause()
        // Drops any queued poll start; resetting polling lets the start posted by the next
        // onResume proceed.
        handler.removeCallbacksAndMessages(null)
        polling = false
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        polling = false
    }

    // 启动轮询（协程版）
    private fun startPolling() {
        // A post that fires once the activity is finishing or destroyed ends the chain here
        // without sending a request.
        if (isFinishing || isDestroyed) {
            polling = false
            return
        }
        if (polling) return
        polling = true
        rxLifeScope.launch {
            try {
                // awaitResult calls showAppList only when parsing succeeds; a failure comes back
                // inside the Result and is reported instead of being thrown.
                val response =
                    RxHttp.postJson("/api/opremoteapp/list").add("deviceCode", deviceCode).toParser(object : ResultParser<List<AppDetails>>() {}).awaitResult { showAppList(it) }
                response.exceptionOrNull()?.let {
                    CrashReport.postCatchedException(it)
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            } finally {
                // Reset in finally so the next scheduled call can run whether the request
                // succeeded, failed or threw.
                polling = false
                // 安排下一次轮询
                if (!isFinishing && !isDestroyed) {
                    // Each completed request schedules the next one 2000 ms later, so polls are
                    // spaced from the end of the previous request rather than at a fixed rate.
                    handler.postDelayed({ startPolling() }, pollInterval)
                }
            }
        }
    }

    private fun showAppList(list: List<AppDetails>) {
        // An empty list switches to the empty view and leaves the adapter contents as they were.
        if (list.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.listLayout.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.listLayout.visibility = View.VISIBLE
            // States are refreshed before diffing so the comparison below sees the device's
            // current install state.
            list.forEach { updateInstallState(it) }
            adapter.setItems(list, object : DiffCallback<AppDetails>() {
                // 包名相同视为同一应用
                override fun areItemsTheSame(oldItem: AppDetails, newItem: AppDetails): Boolean {
                    return oldItem.packageName == newItem.packageName
                }

                // 状态相同视为内容未变
                override fun areContentsTheSame(oldItem: AppDetails, newItem: AppDetails): Boolean {
                    // Only state is compared, so an item whose other fields change while its state
                    // stays the same is not rebound, while a change from 5 to 3 rebinds that row.
                    return oldItem.state == newItem.state
                }
            })
        }
    }

    /**
     * Resolves a name built from the app name and version inside dir, rejecting any name whose
     * canonical path leaves dir.
     */
    private fun apkFileIn(dir: String, name: String): File {
        val base = File(dir).canonicalFile
        val file = File(base, name).canonicalFile
        // Appending the separator requires the file to sit strictly below base: a name like
        // ../a.apk resolves to the parent and throws, and a sibling directory such as dl2 cannot
        // pass a prefix check meant for dl.
        if (!file.path.startsWith(base.path + File.separator)) {
            throw IllegalArgumentException("Invalid file name: $name")
        }
        return file
    }
}
