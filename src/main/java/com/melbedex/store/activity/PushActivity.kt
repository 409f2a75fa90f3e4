/*
 * Runs an embedded web server on the device so files can be uploaded from another device, and
 * lists the files in the app's upload folder in a grid. onCreate starts the server, registers for
 * events and fills the grid. When the server reports it has started, the address text and a QR
 * code for its upload page replace the first QR code. If startup fails, the port is raised by one
 * and a new server is built. The grid is reloaded on resume, on a posted 200 event and after a
 * delete.
 */
package com.melbedex.store.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import app.ui.item.FileItemAdapter
import app.util.DensityUtils
import app.util.FileUtils
import app.util.NetworkUtils
import com.melbedex.store.app.App
import com.melbedex.store.base.BaseActivity
import com.yanzhenjie.andserver.AndServer
import com.yanzhenjie.andserver.Server
import databinding.ActivityPushBinding
import java.io.File
import java.util.concurrent.TimeUnit
import me.devilsen.czxing.code.BarcodeWriter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class PushActivity : BaseActivity() {
    lateinit var binding: ActivityPushBinding

    /**
     * Starting port, raised by one on each startup failure: after two failed starts the server is
     * tried on 8890. showServerAddress and openUploadPage read it when building addresses.
     */
    var port = 8888

    private var httpServer: Server? = null

    /**
     * Handler given to every file item. Type 0 opens the file in another app, type 1 deletes it
     * and reloads the grid, and any other type does nothing.
     */
    private val onFileAction: (Int, File) -> Unit = { type, file ->
        when (type) {
            0 -> {
                // 调用系统默认方式打开文件
                try {
                    // A missing handler app and an exception while building the intent both end in
                    // the same toast.
                    val intent = FileUtils.getOpenFileIntent(file.absolutePath)
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    } else {
                        Toast.makeText(this, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                // Whether or not the delete succeeds, the refresh below rebuilds the grid from
                // what is left on disk.
                file.delete()
                refreshFileList()
            }
        }
    }

    /**
     * One list backs the grid; refreshFileList clears and refills it each time.
     */
    private val adapter: ArrayObjectAdapter by lazy { ArrayObjectAdapter(FileItemAdapter(onFileAction)) }

    private fun startServer(context: Context) {
        // Each call builds a fresh server on the current port and stores it in httpServer, which
        // onDestroy later checks.
        httpServer = AndServer.webServer(context)
            .port(port)
            .timeout(10, TimeUnit.SECONDS)
            .listener(object : Server.ServerListener {

                override fun onStarted() {
                    // Listener callbacks are moved to the UI thread before any view is touched.
                    runOnUiThread { showServerAddress(this@PushActivity) }
                }

                override fun onException(e: Exception?) {
                    // The error is shown first, then a whole new server is built: a clash on 8888
                    // retries on 8889, and each further failure adds one more.
                    runOnUiThread { showError(this@PushActivity, e) }
                    // 端口被占用等情况下换下一个端口重试
                    port++
                    restartServer(this@PushActivity, this@PushActivity)
                }

                override fun onStopped() {
                    // 服务器已停止
                }
            }).build()
        // 启动服务
        httpServer?.startup()
    }
    /**
     * A missing or non-directory folder leaves the views as they are. An empty or unreadable
     * listing shows the empty layout. Otherwise the files appear in listing order.
     */
    private fun refreshFileList() {
        val uploadDir = App.instance.uploadDir
        if (uploadDir != null && uploadDir.isDirectory) {
            val files = uploadDir.listFiles()
            if (files != null && files.isNotEmpty()) {
                binding.emptyLayout.visibility = View.GONE
                binding.fileListLayout.visibility = View.VISIBLE
                adapter.clear()
                adapter.addAll(0, files.toList())
                // A new bridge adapter is attached on every refresh, over the same shared list.
                binding.gridFiles.adapter = ItemBridgeAdapter(adapter)
            } else {
                binding.emptyLayout.visibility = View.VISIBLE
                binding.fileListLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPushBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 开启服务器
        startServer(this@PushActivity)
        // Needed for onEventRefresh to receive posts; it is undone in onDestroy.
        EventBus.getDefault().register(this@PushActivity)
        binding.gridFiles.setVerticalSpacing(dip(24))
        refreshFileList()

        // 设置扫码上传按钮的点击事件
        binding.btnUpload.setOnClickListener {
            openUploadPage(this)
        }
        // This first code is drawn from a fixed URL at 130dp. It stays until onStarted, when
        // showServerAddress replaces it with the upload page's code at 170dp.
        val bitmap = BarcodeWriter().write(
            "https://www.shop.example", DensityUtils.dp2px(
                this@PushActivity, 130.0f
            ), Color.BLACK
        )
        binding.ivQrCode.setImageBitmap(bitmap)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 关闭服务器，释放相应的资源
        if (httpServer != null && httpServer!!.isRunning) {
            httpServer!!.shutdown()
        }
        EventBus.getDefault().unregister(this@PushActivity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefresh(code: Any) {
        when(code){
            200 -> {
                refreshFileList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshFileList()
    }

    // 打开上传以及管理文件的页面
    private fun openUploadPage(context: Context) {
        // Uses the current port, so after a retry the link follows the port the server moved to.
        val address = "http://" + NetworkUtils.getIpAddress() + ":" + port + "/index_app.html"
        context.startActivity<MobileUploadActivity>("address" to address)
    }

    private fun restartServer(activity: PushActivity, context: Context) {
       activity.startServer(context)
    }

    private fun showError(activity: PushActivity, exception: Exception?) {
        Toast.makeText(activity, exception?.message ?: "", Toast.LENGTH_SHORT).show()
    }

    /**
     * Called on the UI thread from onStarted. The same address goes to both text views, and the QR
     * code points at its index_app.html page.
     */
    private fun showServerAddress(activity: PushActivity) {
        val address = "http://" + NetworkUtils.getIpAddress() + ":" + activity.port
        activity.binding.tvAddress.text = address
        activity.binding.tvAddressSub.text = address
        // 上传页面地址的二维码
        val bitmap = BarcodeWriter().write(
            address + "/index_app.html", DensityUtils.dp2px(
                activity, 170.0f
            ), Color.BLACK
        )
        activity.binding.ivQrCode.setImageBitmap(bitmap)
    }
}
