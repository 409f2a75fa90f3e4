/*
 * Shows a shared set of apps, fetched using the code from the launching intent, in a five-column
 * grid where each entry is either a group that opens a nested list or an app that can be opened,
 * installed or downloaded. navStack holds the list for every level opened so far, and its last
 * entry is what the adapter shows; clicks push onto it and the grid's listener pops it.
 * refreshAppState derives each bean's state from the installed package and any downloaded APK. It
 * runs on load, before every app click and on each resume.
 */
package com.melbedex.store.activity

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import app.parser.ResultParser
import app.ui.item.ShareAppItemAdapter
import app.util.ApkUtils
import app.util.FileUtils

import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.ShareAppBean
import com.melbedex.store.widgets.ShareVerticalGridView

import kotlinx.coroutines.Dispatchers

import rxhttp.awaitResult
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

import java.io.File
import java.util.ArrayList
import java.util.LinkedList

class ShareDetailsActivity : BaseActivity() {
    /**
     * Backs the grid; its contents are always replaced wholesale with the list at the top of
     * navStack.
     */
    val adapter by lazy { ArrayObjectAdapter(ShareAppItemAdapter()) }
    var shareAppList: ArrayList<ShareAppBean>? = null

    /**
     * Attaches a click handler to each item view as it is created; views whose tag is not a
     * ShareAppBean are ignored.
     */
    val itemListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder) {
            super.onCreate(viewHolder)
            viewHolder.itemView.setOnClickListener { v ->
                val bean = v.tag as? ShareAppBean ?: return@setOnClickListener
                when (bean.type) {
                    // Type 0 is a group: its children replace the grid and are pushed as a new
                    // level, so the grid's listener can come back to the current one.
                    0 -> {
                        adapter.clear()
                        val list = bean.opAppEntityList
                        navStack.addLast(list)
                        adapter.addAll(0, list)
                    }
                    else -> {
                        // A second click while a download runs only shows a toast, so one item
                        // never starts two downloads.
                        if (bean.isDownloading) {
                            Toast.makeText(this@ShareDetailsActivity, "正在更新...", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            // State is recomputed just before the branch, so a leftover 6 from an
                            // earlier install is never matched here; 2 (another version installed)
                            // falls into the download branch along with 4.
                            refreshAppState(bean)
                            when (bean.state) {
                                1 -> {
                                    //打开
                                    ApkUtils.launchApp(this@ShareDetailsActivity, bean.packageName)
                                }
                                // Installs the APK already in the download dir; if the name
                                // resolves outside that dir, apkPathIn gives null and the click
                                // does nothing.
                                3 -> {
                                    //安装
                                    val localApk = apkPathIn(
                                        FileUtils.getDownloadDir(v.context),
                                        "${bean.appName}_${bean.version}.apk"
                                    ) ?: return@setOnClickListener
                                    ApkUtils.installApk(
                                        this@ShareDetailsActivity,
                                        localApk
                                    ) {
                                        // Result 1 makes the app openable and 2 sets state 6; the
                                        // item is redrawn only if the bean sits at the same index
                                        // in both the top navStack level and the adapter, and
                                        // indexOf's -1 skips it when the user has moved to another
                                        // level.
                                        when (it) {
                                            1 -> {
                                                bean.state = 1
                                                val position =
                                                    navStack.last?.indexOf(bean) ?: 0
                                                if (position >= 0 && adapter.get(position) == bean) {
                                                    adapter.notifyItemRangeChanged(position, 1)
                                                }
                                            }
                                            2 -> {
                                                bean.state = 6
                                                val position =
                                                    navStack.last?.indexOf(bean) ?: 0
                                                if (position >= 0 && adapter.get(position) == bean) {
                                                    adapter.notifyItemRangeChanged(position, 1)
                                                }
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    //下载并且安装
                                    bean.isDownloading = true
                                    // Set before launching so the busy check holds for the whole
                                    // download; both the success and the error path clear it.
                                    this@ShareDetailsActivity.rxLifeScope.launch({
                                        // Throwing here routes an escaping file name into the
                                        // error handler below.
                                        val targetPath = apkPathIn(
                                            FileUtils.getDownloadDir(this@ShareDetailsActivity),
                                            "${bean.appName}_${bean.version}.apk"
                                        ) ?: throw IllegalArgumentException("invalid apk path")
                                        // Waits for the saved file's path; the progress callback
                                        // runs on Dispatchers.Main, so it can update the clicked
                                        // item's ProgressBar directly.
                                        val apkPath = RxHttp.get(bean.apkDownloadAddress).toDownload(
                                            targetPath,
                                            Dispatchers.Main
                                        ) {
                                            v.findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                                            v.findViewById<ProgressBar>(R.id.progress).progress = it.progress
                                        }.await()
                                        v.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                        ApkUtils.installApk(this@ShareDetailsActivity, apkPath) {
                                            when (it) {
                                                1 -> {
                                                    bean.state = 1
                                                    val position =
                                                        navStack.last?.indexOf(bean) ?: 0
                                                    if (position >= 0 && adapter.get(position) == bean) {
                                                        adapter.notifyItemRangeChanged(position, 1)
                                                    }
                                                }
                                                2 -> {
                                                    bean.state = 6
                                                    val position =
                                                        navStack.last?.indexOf(bean) ?: 0
                                                    if (position >= 0 && adapter.get(position) == bean) {
                                                        adapter.notifyItemRangeChanged(position, 1)
                                                    }
                                                }
                                            }
                                        }
                                        bean.isDownloading = false
                                    }, {
                                        // Any failure in the block, including the invalid path, is
                                        // toasted, and the busy flag and progress bar are reset so
                                        // the item can be clicked again.
                                        Toast.makeText(
                                            this@ShareDetailsActivity,
                                            "下载失败请重试：${it.message}...",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        bean.isDownloading = false
                                        v.findViewById<ProgressBar>(R.id.progress).progress = 0
                                        v.findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets state for an app bean, or recursively for each child of a group bean: 1 if the
     * installed versionName equals version, 2 if another version is installed, 3 if
     * appName_version.apk exists in the download dir, otherwise 4. For example, uninstalled Foo
     * 1.2 with Foo_1.2.apk already downloaded gets 3.
     */
    private fun refreshAppState(data: ShareAppBean?) {
        when {
            data != null && data.type == 0 -> {
                data.opAppEntityList.forEach {
                    refreshAppState(it)
                }
            }
            else -> {
                val packageName = data?.packageName ?: ""
                val packageInfo = ApkUtils.getPackageInfo(this, packageName)
                when {
                    packageInfo != null -> {
                        if (packageInfo.versionName == data?.version) {
                            //打开
                            data?.state = 1
                        } else {
                            //更新
                            data?.state = 2
                        }
                    }
                    else -> {
                        val downloadDir = FileUtils.getDownloadDir(this)
                        if (debug) {
                            if (Log.isLoggable(loggerTag, Log.ERROR)) {
                                Log.e(loggerTag, downloadDir?.toString() ?: "null")
                            }
                        }
                        // A null path counts as no local file, giving state 4.
                        val localApk = apkPathIn(downloadDir, "${data?.appName}_${data?.version}.apk")
                        if (localApk != null && File(localApk).exists()) {
                            //安装
                            data?.state = 3
                        } else {
                            //下载
                            data?.state = 4
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the joined path only when its canonical form lies strictly inside dir's canonical
     * form. kotlin.io's File.startsWith compares whole path components, so /dl2 does not pass for
     * /dl. With dir /dl, a_1.apk gives /dl/a_1.apk, while ../a_1.apk resolves to /a_1.apk and
     * gives null.
     */
    private fun apkPathIn(dir: Any?, name: String): String? {
        val base = File("$dir").canonicalFile
        val path = "$dir/$name"
        val target = File(path).canonicalFile
        return if (target != base && target.startsWith(base)) path else null
    }

    /**
     * One entry per navigation level, with the root first; the last entry is the list shown in the
     * grid.
     */
    var navStack = LinkedList<List<ShareAppBean>?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_details)
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).setNumColumns(5)
        val bridgeAdapter = ItemBridgeAdapter(adapter)
        bridgeAdapter.setAdapterListener(itemListener)
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).setAdapter(bridgeAdapter)

        // Below the root it steps up one level, refills the adapter from the new top and returns
        // true; at the root it returns false and leaves the grid unchanged.
        findViewById<ShareVerticalGridView>(R.id.updateAppLayout).setListener {
            if (navStack.size > 1) {
                navStack.removeLast()
                adapter.clear()
                adapter.addAll(0, navStack.last)
                true
            } else {
                false
            }
        }

        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)

        // On success the reply becomes the first navStack level and its states are derived before
        // it is shown. On failure the message, or a fallback text, is toasted and the activity
        // closes.
        rxLifeScope.launch {
            RxHttp.postJson("/api/homepage/shareAppList")
                .add("code", intent.getStringExtra("code"))
                .toParser(object : ResultParser<ArrayList<ShareAppBean>>() {})
                .awaitResult { list ->
                    shareAppList = list
                    navStack.addLast(shareAppList)
                    shareAppList?.forEach { data ->
                        refreshAppState(data)
                    }
                    adapter.addAll(0, shareAppList)
                }
                .onFailure {
                    Toast.makeText(
                        this@ShareDetailsActivity,
                        it.message ?: "获取分享信息失败",
                        Toast.LENGTH_SHORT
                    ).show()
                    this@ShareDetailsActivity.finish()
                }
        }

    }

    /**
     * Re-derives all states when the user returns, for example from the installer, and redraws the
     * first size entries of the adapter.
     */
    override fun onResume() {
        super.onResume()
        shareAppList?.let {
            it.forEach { data ->
                refreshAppState(data)
            }
            adapter.notifyArrayItemRangeChanged(0, it.size)
        }
    }

    override fun emptyHook() {

    }
}
