package com.melbedex.store.activity

import adapter.BaseItemBridgeAdapter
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
import androidx.lifecycle.y_2
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseResult
import com.tencent.bugly.crashreport.CrashReport
import databinding.AppItemBinding
import databinding.NetPushBinding
import ea.o_2
import ea.z_2
import java.io.File
import parser.ResponseParser
import presenter.AppItemPresenter
import qa.e_2
import rxhttp.IAwaitKt
import rxhttp.IRxHttpKt
import utils.AppUtils
import utils.checkState
import utils.getAppSaveDir
import w6.f1_2

/**
 *  远程推送界面
 */
class NetPushActivity : BaseActivity() {
    private lateinit var remoteUrl: String
    private lateinit var deviceCode: String

    private lateinit var binding: NetPushBinding

    private val adapter: ArrayObjectAdapter by lazy { ArrayObjectAdapter(AppItemPresenter()) }

    // 轮询相关
    private val handler = Handler(Looper.getMainLooper())
    private val pollInterval = 2000L
    private var polling = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NetPushBinding.inflate(layoutInflater)
        setContentView(binding.root)
        deviceCode = intent.getStringExtra("deviceCode") ?: ""
        remoteUrl = intent.getStringExtra("remoteUrl") ?: ""
        if (deviceCode.isBlank() || remoteUrl.isBlank()) {
            Toast.makeText(this, "获取deviceCode和remoteUrl失败，请联系客服...", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // 延迟 100ms 启动轮询
        handler.postDelayed({ startPolling() }, 100)

        binding.appList.setVerticalSpacing(org.jetbrains.anko.f0_2.h(this, 24))
        binding.appList.adapter = object : BaseItemBridgeAdapter(adapter) {
            override fun getOnItemClickListener(): BaseItemBridgeAdapter.OnItemClickListener {
                return BaseItemBridgeAdapter.OnItemClickListener { v, holder, item ->
                    if (item is AppDetails) {
                        val binding = AppItemBinding.bind(holder.itemView)
                        y_2.b(this@NetPushActivity).c({
                            val saveAppDir = getAppSaveDir(this@NetPushActivity)
                            when (item.state) {
                                // 打开
                                1 -> {
                                    AppUtils.openApp(this@NetPushActivity, item.packageName)
                                }

                                // 安装
                                3 -> {
                                    AppUtils.installApk(this@NetPushActivity, apkFileIn(saveAppDir, "${item.appName}_${item.version}.apk").absolutePath)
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
                                    val downloadingFile = apkFileIn(saveAppDir, "${item.appName}_${item.version}_downloading.apk")
                                    val binFile = apkFileIn(saveAppDir, "${item.appName}_${item.version}.apk")
                                    item.state = 5
                                    val appFile = IRxHttpKt.P(z_2.e(item.apkDownloadAddress), downloadingFile.path, f1_2.e()) { progress ->
                                        binding.actionText.text = "${progress.b()}%"
                                    }.h()
                                    item.state = 3
                                    binding.actionText.text = "安装"
                                    val sourceFile = File(appFile)
                                    sourceFile.renameTo(binFile)
                                    AppUtils.installApk(this@NetPushActivity, binFile.absolutePath)
                                    IRxHttpKt.h0(o_2.K0("/api/statistics/saveAppDownloads").y1("appId", item.id), object : e_2<BaseResult<String>>() {}).h()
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
        val qrCodeUtils = me.devilsen.czxing.code.b_2()
        val qrCodeBitmap = qrCodeUtils.b("$remoteUrl$deviceCode", o7.a_2.b(this, 130f), Color.BLACK)
        binding.qrCodeImage.run {
            setImageBitmap(qrCodeBitmap)
        }
        binding.addressText.text = "$remoteUrl$deviceCode"
        binding.uploadButton.setOnClickListener {
            w9.a_2.k(
                this, MobileUploadActivity::class.java, "address" to "${remoteUrl}${deviceCode}", "desc" to "支持传送安装文件\n传输过程中请保持在当前页面"
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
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
        if (isFinishing || isDestroyed) {
            polling = false
            return
        }
        if (polling) return
        polling = true
        y_2.b(this).a {
            try {
                val response =
                    IAwaitKt.d(IRxHttpKt.h0(o_2.K0("/api/opremoteapp/list").y1("deviceCode", deviceCode), object : ResponseParser<List<AppDetails>>() {})) { showAppList(it) }
                response.exceptionOrNull()?.let {
                    CrashReport.postCatchedException(it)
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            } finally {
                polling = false
                // 安排下一次轮询
                if (!isFinishing && !isDestroyed) {
                    handler.postDelayed({ startPolling() }, pollInterval)
                }
            }
        }
    }

    private fun showAppList(list: List<AppDetails>) {
        if (list.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.listLayout.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.listLayout.visibility = View.VISIBLE
            list.forEach { checkState(it) }
            adapter.setItems(list, object : DiffCallback<AppDetails>() {
                // 包名相同视为同一应用
                override fun b(oldItem: AppDetails, newItem: AppDetails): Boolean {
                    return oldItem.packageName == newItem.packageName
                }

                // 状态相同视为内容未变
                override fun a(oldItem: AppDetails, newItem: AppDetails): Boolean {
                    return oldItem.state == newItem.state
                }
            })
        }
    }

    private fun apkFileIn(dir: String, name: String): File {
        val base = File(dir).canonicalFile
        val file = File(base, name).canonicalFile
        if (!file.path.startsWith(base.path + File.separator)) {
            throw IllegalArgumentException("Invalid file name: $name")
        }
        return file
    }
}
