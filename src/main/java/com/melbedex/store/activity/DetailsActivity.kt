/*
 * Shows the details of one store app in a leanback vertical grid. The app id from the intent is
 * posted to /api/app/info. The reply fills the root adapter in this order: the details item, then
 * rows for screenshots, score and related apps. The window background follows the selected row: a
 * mirrored gradient of the app's image for row 0, and a stock drawable for the others. The screen
 * size measured at the first layout sets the image size, and onResume refreshes the install state
 * that updateInstallState writes.
 */
package com.melbedex.store.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.leanback.app.BackgroundManager
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.AppDetailsItem
import app.ui.item.ChannelGroupAdapter
import app.ui.item.ImagePosterAdapter
import app.ui.item.ScoreShowPresenter
import app.tv.store.selector.ItemPresenterSelector
import app.util.ApkUtils
import app.util.FileUtils
import app.util.applyMirrorGradient
import app.util.buildOssUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.BaseListResult
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.bean.ScoreShow
import com.melbedex.store.widgets.ContentVerticalGridView
import com.tencent.bugly.crashreport.CrashReport
import org.jetbrains.anko.dip
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser
import java.io.File

class DetailsActivity : BaseActivity(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Lazy, so the manager is attached to the window only on the first background change.
     */
    val backgroundManager by lazy { BackgroundManager.getInstance(this).apply { attach(window) } }
    /**
     * Fallback size for background targets until onGlobalLayout records the real decor size; a
     * load started before that uses 1920x1080.
     */
    var screenWidth = 1920
    var screenHeight = 1080
    val presenterSelector by lazy { ItemPresenterSelector() }
    /**
     * Root grid adapter; position 0 holds the AppDetails item, which is why later refreshes notify
     * only the range (0, 1).
     */
    val adapter by lazy { ArrayObjectAdapter(presenterSelector) }
    var appDetails: AppDetails? = null

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && !(event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && findViewById<ContentVerticalGridView>(R.id.gridView).selectedPosition == 0)) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && findViewById<ContentVerticalGridView>(R.id.gridView).selectedPosition == 0) {

            }
        }
        // Every key event goes on to the default dispatch, whatever the checks above find.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Crops the image to the current screen size and applies a black-to-transparent mirror
     * gradient before it becomes the window background.
     */
    private fun loadBackgroundImage(uri: String) {
        Glide.with(this)
            .asBitmap()
            .load(uri)
            .centerCrop()
            .into(object :
                SimpleTarget<Bitmap>(this@DetailsActivity.screenWidth, screenHeight) {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap>?
                ) {
                    val mirroredBitmap = resource.applyMirrorGradient(Color.BLACK, Color.TRANSPARENT)
                    backgroundManager.setBitmap(mirroredBitmap)
                }
            })
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        // -1 is the default, so a missing "id" extra ends the screen before any view setup or
        // request.
        val appId = intent.getLongExtra("id", -1)
        if (appId == -1L) {
            Toast.makeText(this, "获取应用详情失败请重试", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        findViewById<ContentVerticalGridView>(R.id.gridView).setVerticalSpacing(this.dip(24))
        findViewById<ContentVerticalGridView>(R.id.gridView).setHorizontalSpacing(this.dip(24))
        findViewById<ContentVerticalGridView>(R.id.gridView).adapter = ItemBridgeAdapter(adapter)
        // The callback from the details item maps its result onto appDetails.state: 1 stays 1, 2
        // becomes 6, and any other value is ignored. It does nothing before data has loaded, and
        // redraws only row 0.
        val detailsItem = AppDetailsItem { res ->
            appDetails?.apply {
                when (res) {
                    1 -> {
                        state = 1
                        adapter.notifyItemRangeChanged(0, 1)
                    }
                    2 -> {
                        state = 6
                        adapter.notifyItemRangeChanged(0, 1)
                    }
                }
            }
        }
        presenterSelector.addPresenter(AppDetails::class.java, detailsItem)
        // The second lambda handles any failure of the request or of building the rows: it reports
        // the exception, shows its message and closes the screen.
        rxLifeScope.launch({
            val request = RxHttp.postJson("/api/app/info").add("id", appId)
            val result = request.toParser(object : SimpleParser<BaseListResult<AppDetails, ChannelGroupDetails>>() {}).await()
            appDetails = result.data
            if (appDetails == null) {
                Toast.makeText(this@DetailsActivity, "数据出错，请重试", Toast.LENGTH_SHORT).show()
                finish()
                return@launch
            }
            updateInstallState(appDetails)
            adapter.add(appDetails)

            // Screenshot URLs arrive as one comma-separated string, so "a.png,b.png" gives two
            // posters; an empty string still yields one empty entry.
            appDetails!!.detailsDescIcon.split(",").run {
                val imageList = ArrayList<String>().apply { addAll(0, this@run) }
                val imagesAdapter =
                    ArrayObjectAdapter(ImagePosterAdapter(imageList))
                imagesAdapter.addAll(0, this)
                val imageTitle = HeaderItem("应用截图")
                val imageRow = ListRow(imageTitle, imagesAdapter)
                // Rows are only added while the grid is not in a layout pass
                if (!findViewById<ContentVerticalGridView>(R.id.gridView).isComputingLayout) {
                    adapter.add(imageRow)
                }
            }
            val scoreAdapter =
                ArrayObjectAdapter(ScoreShowPresenter())
            val scoreTitle = HeaderItem("评分")
            // The score row holds a single ScoreShow built from the score as text and the number
            // of people.
            scoreAdapter.add(ScoreShow(result.data.score.toString(),result.data.peopleNum))
            val scoreRow = ListRow(scoreTitle, scoreAdapter)
            if (!findViewById<ContentVerticalGridView>(R.id.gridView).isComputingLayout) {
                adapter.add(scoreRow)
            }

            // Related apps come from the list part of the same reply; their order is kept by
            // inserting at index 0 of the empty adapter.
            val relatedApps = result.list
            val channelGroupAdapter =
                ArrayObjectAdapter(ChannelGroupAdapter())
            channelGroupAdapter.addAll(0, relatedApps)
            val channelRow = ListRow(
                HeaderItem("相关应用"), channelGroupAdapter
            )
            if (!findViewById<ContentVerticalGridView>(R.id.gridView).isComputingLayout) {
                adapter.add(channelRow)
            }
            // A missing background icon falls back to an empty string instead of a URL.
            loadBackgroundImage(appDetails?.detailsBackgroundIcon?.buildOssUrl() ?: "")
            // The listener is attached only after the rows exist, so background swapping starts
            // once the content is loaded.
            findViewById<ContentVerticalGridView>(R.id.gridView).addOnChildViewHolderSelectedListener(itemListener)
        }, {
            CrashReport.postCatchedException(it)
            Toast.makeText(this, "获取应用详情失败，错误信息：${it.message}", Toast.LENGTH_SHORT).show()
            finish()
        })
    }

    /**
     * Selecting row 0 (the details item) shows the app's mirrored background; any other row shows
     * R.drawable.activity_bg at screen size without the gradient.
     */
    val itemListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int,
        ) {
            if (position == 0) {
                loadBackgroundImage(appDetails?.detailsBackgroundIcon?.buildOssUrl() ?: "")
            } else {
                Glide.with(this@DetailsActivity).asBitmap().load(R.drawable.activity_bg).centerCrop().into(object :
                    SimpleTarget<Bitmap>(this@DetailsActivity.screenWidth, screenHeight) {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        backgroundManager.setBitmap(resource)
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the selection listener that was added after loading.
        findViewById<ContentVerticalGridView>(R.id.gridView).removeOnChildViewHolderSelectedListener(itemListener)
    }

    override fun onGlobalLayout() {
        // Removes itself first, so the size is read only once, at the first layout pass.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        screenWidth = window.decorView.measuredWidth
        screenHeight = window.decorView.measuredHeight
    }

    override fun onResume() {
        super.onResume()
        // Runs only after the data has loaded. It recomputes the install state, so installs or
        // removals made while the screen was away show up, then redraws the details item and
        // reloads the background.
        if (appDetails != null) {
            updateInstallState(appDetails)
            adapter.notifyArrayItemRangeChanged(0, 1)
            loadBackgroundImage(appDetails?.detailsBackgroundIcon?.buildOssUrl() ?: "")
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun emptyHook() {
    }
}

/**
 * Sets data.state from the device: 1 when the package is found with versionName equal to
 * data.version, 2 when found with another version; otherwise 3, 5 or 4 depending on files in
 * the store path. Shared by the screens that show install state.
 */
fun BaseActivity.updateInstallState(data: AppDetails?) {
    // A null package name is looked up as an empty string.
    val pkg = ApkUtils.getPackageInfo(this, data?.packageName ?: "")
    if (pkg != null) {
        data?.state = if (pkg.versionName == data?.version) {
            1
        } else {
            2
        }
    } else {
        val storePath = FileUtils.getDownloadDir(this)
        // In debug builds, logs the download directory at error level, or "null" when there is
        // none.
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, storePath?.toString() ?: "null")
            }
        }
        // For appName "Foo" and version "1.2" the files are Foo_1.2.apk and
        // Foo_1.2_downloading.apk; a null field is written as "null" in the path.
        val apkFile =
            File("${storePath}/${data?.appName}_${data?.version}.apk")
        val downloadingApkFile =
            File("${storePath}/${data?.appName}_${data?.version}_downloading.apk")
        // A finished APK takes priority over a partial download; with neither file present the
        // state is 4.
        if (apkFile.exists()) {
            data?.state = 3
        } else if (downloadingApkFile.exists()) {
            data?.state = 5
        } else {
            data?.state = 4
        }
    }
}
