/*
 * Runs the main screen of a TV-style app store: a row of shortcut buttons on top, a row of channel
 * titles, and a ViewPager whose pages follow the selected title. onCreate sets up the views and
 * adapters first. initData then checks the network and, in one lifecycle-bound coroutine, loads
 * the channel titles, the version check, the count of updatable apps and a once-a-day
 * recommendation list. The title row and the pager keep each other in step through selectedPage
 * and two flags, so a selection on either side moves the other without looping. Recommended apps
 * picked in a dialog are downloaded one after another and their paths queued, and the queue
 * installs one package at a time only while the activity is resumed.
 */
package com.melbedex.store.activity

import android.Manifest
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapter.TitlePagerAdapter
import app.store.core.util.InstalledAppsLoader
import app.common.UriEventBus
import app.dialog.ExitDialog
import app.dialog.RecommendDialog
import app.dialog.UpdateDialog
import app.parser.ResultParser
import app.ui.item.TitleItemAdapter
import app.ui.item.TopItemAdapter
import app.util.ApkUtils
import app.util.AppConstants
import app.util.FileUtils
import app.util.NetworkUtils
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppInfo
import com.melbedex.store.bean.Title
import com.melbedex.store.bean.Top
import com.melbedex.store.bean.VersionInfo
import com.melbedex.store.fragment.InstalledFragment
import com.melbedex.store.widgets.CircleAnimationView
import com.melbedex.store.widgets.NevHorizontalGridView
import com.melbedex.store.widgets.TabHorizontalGridView
import com.melbedex.store.widgets.TabViewPager
import com.jaredrummler.android.processes.AndroidProcesses
import com.orhanobut.hawk.Hawk
import java.io.File
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.jetbrains.anko.activityManager
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import rxhttp.async
import rxhttp.awaitResult
import rxhttp.filter
import rxhttp.toDownload
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 主页面，显示各种应用市场中的应用数据
 */
@RuntimePermissions
class MainActivity : BaseActivity(), UriEventBus.OnUriEventListener {
    // 获取页面标题
    val horizontalGridView: View by lazy {
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle)
    }

    // 获取主页面顶部的布局,包含搜索等按钮的布局
    val topView: View by lazy {
        // Only setTitleVisible uses this, to hide or show the whole top bar in response to URI
        // events.
        findViewById<ConstraintLayout>(R.id.topLayout)
    }

    // 顶部各个按钮的数据
    val topList = listOf(
        Top(
            R.drawable.icon_search, R.drawable.icon_search_foc, "搜索"
        ), Top(
            R.drawable.icon_clean,
            R.drawable.icon_clean_foc,
            "一键清理"
        ), Top(
            R.drawable.icon_home_update, R.drawable.icon_home_update_foc, "应用更新"
        ), Top(
            R.drawable.icon_remote,
            R.drawable.icon_remote_foc,
            "远程推送"
        ), Top(
            R.drawable.icon_home_share, R.drawable.icon_home_share_foc, "分享码"
        ), Top(R.drawable.icon_setting, R.drawable.icon_setting_foc, "设置"))

    // 顶部按钮的适配器
    val topAdapter: ArrayObjectAdapter by lazy {
        // Clicks are routed by the item's label text, so changing a label in topList without
        // changing the matching branch sends that button to the "敬请期待" toast; the cleanup branch
        // runs in rxLifeScope and is cancelled with the activity.
        ArrayObjectAdapter(TopItemAdapter().apply {
            onTopClick = {
                when (it.name) {
                    "设置" -> startActivity<SettingActivity>()
                    "搜索" -> startActivity<SearchActivity>()
                    "应用更新" -> startActivity<AppUpdateActivity>()
                    "远程推送" -> startActivity<PushActivity>()
                    "一键清理" ->
                        this@MainActivity.rxLifeScope.launch {
                            // 开启加载动画
                            val clearMemoryView = findViewById<CircleAnimationView>(
                                R.id
                                    .clearMemoryView
                            )
                            // The animation view is shown before the work starts and hidden only
                            // after the toast, so it covers the whole cleanup.
                            clearMemoryView.visibility = View.VISIBLE
                            clearMemoryView.startAnim()
                            // 清理内存,并获取清理大小
                            val size = withContext(Dispatchers.IO) {
                                // cleanMemory enumerates and kills processes off the main thread,
                                // and the extra one-second delay keeps the animation visible even
                                // when cleaning returns at once.
                                val text = cleanMemory()
                                delay(1000)
                                text
                            }
                            // 显示清理大小
                            Toast.makeText(
                                this@MainActivity, "已清理内存$size", Toast.LENGTH_LONG
                            ).show()
                            // 关闭清理动画,并结束动画的显示
                            clearMemoryView.stopAnim()
                            clearMemoryView.visibility = View.GONE
                        }
                    "分享码" -> startActivity<ShareCodeActivity>()
                    else -> Toast.makeText(this@MainActivity, "敬请期待", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    // 页面标题的适配器
    val titleAdapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(
            TitleItemAdapter()
        )
    }

    // 控制页面滚动的相关参数
    private var pageChangeFromUser = true
    private var selectedPage = -1
    private var selectionEnabled = false
    /**
     * push adds at the head and poll takes from the head, so the most recently queued APK path is
     * installed first.
     */
    private val waitDownloadQueue = LinkedList<String>()
    /**
     * processDownloadQueue reads this; onPause clears it and onResume sets it, so installs start
     * only while the screen is in front.
     */
    var resumed: Boolean = true


    /**
     * 初始化控件
     */
    private fun initViews() {
        // Keeps only one page on each side of the current page alive in the pager.
        findViewById<TabViewPager>(R.id.viewPager).setOffscreenPageLimit(1)
        findViewById<TabHorizontalGridView>(R.id.topGv).setHorizontalSpacing(
            dip(
                5
            )
        )
        findViewById<TabHorizontalGridView>(R.id.topGv).apply {
            setBottomView(this@MainActivity.findViewById<NevHorizontalGridView>(R.id.viewPagerTitle))
        }

        findViewById<TabViewPager>(R.id.viewPager).apply {
            setTopView(this@MainActivity.findViewById<NevHorizontalGridView>(R.id.viewPagerTitle))
        }

        // Clearing first keeps the six buttons from being added twice, and adapter positions then
        // match topList indexes, which initData relies on for index 2.
        topAdapter.clear()
        topAdapter.addAll(0, topList)
        val topBridgeAdapter = ItemBridgeAdapter(topAdapter)
        findViewById<TabHorizontalGridView>(R.id.topGv).setAdapter(topBridgeAdapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(topBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)

        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).setHorizontalSpacing(dip(20))
        val titleBridgeAdapter = ItemBridgeAdapter(titleAdapter)
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).setAdapter(titleBridgeAdapter)
        FocusHighlightHelper.setupBrowseItemFocusHighlight(titleBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)

        // The same listener object is removed again in onDestroy.
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).setOnChildViewHolderSelectedListener(
            titleSelectionListener
        )

    }

    /**
     * 绑定标题
     * @param list  标题列表
     * @param defaultPosition   默认显示的项
     */
    private fun bindTitles(
        list: MutableList<Title>, defaultPosition: Int
    ) {
        // The pager adapter is built from the same list that fills titleAdapter, so title position
        // N and page N refer to the same Title.
        val adapter = TitlePagerAdapter(supportFragmentManager)
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).setDefaultPosition(defaultPosition)
        adapter.setTitles(list)
        val vp = findViewById<TabViewPager>(R.id.viewPager)
        vp.adapter = adapter
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (debug && Log.isLoggable(
                        loggerTag, Log.ERROR
                    )
                ) Log.e(
                    loggerTag,
                    "onPageSelected position: $position"
                )
                // The first selection after binding, caused by setting currentItem below, only
                // clears pageChangeFromUser; every later one sets selectionEnabled, which the
                // title listener clears again.
                if (pageChangeFromUser) {
                    pageChangeFromUser = false
                } else {
                    selectionEnabled = true
                }
                // selectedPage is stored before the title row is moved, so when the title listener
                // fires for this same position, selectPage sees no change and does not set the
                // pager again.
                if (position != selectedPage) {
                    selectedPage = position
                    findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).setSelectedPosition(
                        position
                    )
                    findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).requestFocus()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // indexOfFirst gives -1 when no title is marked default, so the pager falls back to page
        // 0, the prepended "我的" page.
        if (defaultPosition != -1) {
            vp.currentItem = defaultPosition
        } else {
            vp.currentItem = 0
        }
    }

    // 标题栏选中项监听器,选中项变化时切换页面
    private val titleSelectionListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView?, child: RecyclerView.ViewHolder?, position: Int, subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            // selectionEnabled gates only this debug log here, and it is cleared on every
            // selection.
            if (position != selectedPage && selectionEnabled) {
                if (debug && Log.isLoggable(loggerTag, Log.ERROR))
                    Log.e(
                        loggerTag, "onChildViewHolderSelected: 111"
                    )

            }
            selectionEnabled = false
            // RecyclerView reports -1 when nothing is selected, and such events never reach
            // selectPage.
            if (position != -1) {
                selectPage(position)
            }

        }
    }

    /**
     * 选择其中一个页面
     * @param position  可选页面的位置
     */
    private fun selectPage(position: Int) {
        val viewPager = findViewById<TabViewPager>(R.id.viewPager)
        // This check ends the round trip between the two views. Example: the user moves the title
        // row to 3 while page 1 shows; selectedPage becomes 3 and currentItem is set, then
        // onPageSelected(3) finds 3 equal to selectedPage and leaves the title row alone.
        if (viewPager != null && position != selectedPage) {
            selectedPage = position
            viewPager.currentItem = position
        }
    }

    /**
     * 下载并安装应用
     * @param recommendList 待下载应用数据
     */
    private fun downloadApks(recommendList: List<AppDetails>) {
        // One coroutine handles the list in order, and awaitResult suspends until each download
        // ends, so files are fetched one at a time; processDownloadQueue runs after every app,
        // whether it was found on disk, downloaded or failed.
        rxLifeScope.launch {
            recommendList.forEach {
                val dir = FileUtils.getDownloadDir(
                    this@MainActivity
                )
                if (debug && Log.isLoggable(loggerTag, Log.ERROR))
                    Log.e(loggerTag, dir.toString())
                // The file name is appName_version.apk, e.g. "Player_2.1.apk". When apkFileIn
                // rejects the name, that app is skipped and the queue is not processed for it.
                val file = apkFileIn(
                    File(dir.toString()), "${it.appName}_${it.version}.apk"
                ) ?: return@forEach

                // An APK already on disk is queued without fetching it again.
                if (file.exists()) {
                    waitDownloadQueue.push(file.absolutePath)

                } else {
                    RxHttp.get(
                        it.apkDownloadAddress
                    ).toDownload(
                        file.path,
                        Dispatchers.Main
                    ).async(this).awaitResult {
                        // Here it is the saved file path produced by the download, queued for
                        // installation.
                        waitDownloadQueue.push(it)
                    }.onFailure {
                        Toast.makeText(this@MainActivity, "下载失败...${it.message}", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                processDownloadQueue()
            }
        }
    }

    /**
     * 在下载目录中解析安装包文件,文件不在该目录内时返回null
     */
    private fun apkFileIn(dir: File, name: String): File? {
        // Both paths are made canonical so ".." segments and symbolic links are resolved before
        // the check. With base /x/download, "A_1.apk" gives /x/download/A_1.apk and is kept, while
        // "../A_1.apk" gives /x/A_1.apk and yields null; the added separator stops a sibling such
        // as /x/download2 from matching the prefix.
        val base = dir.canonicalFile
        val file = File(base, name).canonicalFile
        return if (file.path.startsWith(base.path + File.separator)) file else null
    }

    /**
     * 根据情况,选择隐藏或者显示标题
     * @param show  是否显示标题
     */
    private fun setTitleVisible(show: Boolean) {
        // Visibility is written only when it differs, so repeated URI events with the same request
        // leave the view untouched.
        if (show) {
            if (topView.visibility != View.VISIBLE) {
                topView.visibility = View.VISIBLE
            }
        } else {
            if (topView.visibility != View.GONE) {
                topView.visibility = View.GONE
            }
        }
    }

    /**
     * 初始化数据,包括侧边栏的数据,更新,推荐等
     */
    private fun initData() {
        // 根据网络类型显示不同的图标,没有网络时不加载数据
        when (NetworkUtils.getNetworkType(this)) {
            -1 -> {
                // With no network, only the icon changes and the method returns before the
                // coroutine starts, so no titles, version, counts or recommendations are requested
                // in this run.
                findViewById<ImageView>(R.id.wifiIv).setImageResource(
                    R.drawable
                        .icon_network_null
                )
                return
            }
            ConnectivityManager.TYPE_ETHERNET -> {
                findViewById<ImageView>(R.id.wifiIv).setImageResource(
                    R.drawable
                        .icon_network_ethernet
                )
            }
            else -> {
                // Any network type other than ethernet shows the Wi-Fi icon.
                findViewById<ImageView>(R.id.wifiIv).setImageResource(
                    R.drawable
                        .icon_network_wifi
                )
            }
        }
        // 加载标题、版本、应用更新数量和推荐数据
        rxLifeScope.launch {
            // 获取页面标题数据
            val titleListDeferred = RxHttp.postForm("/api/homepage/channel").toParser(TitleListType())
                .async(this)

            // 获取应用版本信息
            val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            // Both requests are started with async before either is awaited, so the title and
            // version calls run at the same time.
            val versionInfoDeferred = RxHttp.postJson("/api/homepage/checkVersion").add(
                "appCode",
                versionCode
            ).toParser(
                VersionInfoType()
            ).async(this)

            // 处理标题数据
            titleListDeferred.awaitResult {
                // A local "我的" title is inserted at index 0, shifting every server title by one.
                // The default index is searched after the insert, so it already counts that entry:
                // if the server marks its third title as default, defaultPosition is 3.
                it.add(0, Title(name = "我的"))
                titleAdapter.clear()
                titleAdapter.addAll(0, it)
                val defaultPosition = it.indexOfFirst { title -> title.isDefault() == 1 }
                bindTitles(it, defaultPosition)
            }.onFailure {
                // A failed title load is only logged, and the title row and pager stay empty.
                if (debug && Log.isLoggable(loggerTag, Log.ERROR))
                    Log.e(loggerTag, it.message ?: "")
            }

            // 应用版本信息
            versionInfoDeferred.awaitResult {
                // The dialog appears only when the server's appCode is greater than the installed
                // versionCode; equal or lower codes show nothing.
                if (it.appCode > versionCode) {
                    UpdateDialog.show(this@MainActivity, it)
                }
            }


            // 获取可以更新的应用数量
            RxHttp.postJsonArray("/api/homepage/count").addAll(
                (InstalledAppsLoader.getInstalledApps
                    (this@MainActivity).map {
                    // Each installed app is reduced to package name, version name and version
                    // code, and the whole list is sent as the JSON array body.
                    val ai = AppInfo()
                    ai.packageName = it.packageName
                    ai.versionName = it.versionName
                    ai.versionCode = it.versionCode
                    ai
                })
            ).toParser(UpdateCountType()).async(this).awaitResult {
                // 渲染更新数据
                topList[2].num = it
                // Index 2 is the "应用更新" button, so notifying just that position redraws its badge.
                // On failure the count is set to 0 and redrawn the same way.
                topAdapter.notifyItemRangeChanged(2, 1)
            }.onFailure {
                topList[2].num = 0
                topAdapter.notifyItemRangeChanged(2, 1)
            }

            // 每天只做一次推荐数据加载
            val loadRecommendListTime = Hawk.get("loadRecommendListTime", 0L)
            // Recommendations load at most once per 24 hours, 1000 * 60 * 60 * 24 = 86,400,000 ms.
            // With the default 0 the first launch always passes, while a launch 23 hours after the
            // last load returns here.
            val curr = System.currentTimeMillis()
            if (curr - loadRecommendListTime <= 1000 * 60 * 60 * 24L) {
                return@launch
            }
            // The time is stored before the request is made, so even a failed request counts as
            // that day's load.
            Hawk.put("loadRecommendListTime", curr)

            // 渲染推荐界面,只推荐尚未安装的应用
            RxHttp.postJson("/api/recommend/list").add("type", 4).toParser(
                RecommendListType()
            ).filter {
                // Only apps whose package lookup returns null, meaning not installed on this
                // device, stay in the list, and an empty result shows no dialog.
                ApkUtils.getPackageInfo(this@MainActivity, it.packageName) == null
            }.async(this).awaitResult {
                if (it.isNotEmpty()) {
                    RecommendDialog.show(this@MainActivity, it) {
                        // 只下载仍勾选的应用
                        downloadApks(it.filter { app -> app.isChecked })
                    }
                }
            }
        }

    }

    /**
     * 标题列表的解析类型
     */
    class TitleListType : ResultParser<MutableList<Title>>()

    /**
     * 应用版本信息
     */
    class VersionInfoType : ResultParser<VersionInfo>()

    /**
     * 可更新应用数量的解析类型
     */
    class UpdateCountType : ResultParser<Int>()

    /**
     * 推荐数据类型
     */
    class RecommendListType : ResultParser<List<AppDetails>>()

    /**
     * Runs when the user has chosen never to be asked again for these permissions, and it only
     * shows a toast.
     */
    @OnNeverAskAgain(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun showPermissionDeniedForever() {
        Toast.makeText(
            this,
            "没有权限将无法为您安装应用...",
            Toast.LENGTH_SHORT
        ).show()
    }

    @OnPermissionDenied(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun showPermissionDenied() {
        Toast.makeText(
            this,
            "没有权限将无法为您安装应用...",
            Toast.LENGTH_SHORT
        ).show()
    }

    @OnShowRationale(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Cancelling the request makes PermissionsDispatcher call showPermissionDenied, so no
     * rationale is shown and the user gets the same toast as on a denial.
     */
    fun showPermissionRationale(request: PermissionRequest) {
        request.cancel()
    }

    /**
     * Only the exact string forms of the two constants are handled; a null URI or any other URI is
     * ignored.
     */
    override fun onUriEvent(uri: Uri?) {
        uri?.let {
            if (uri.toString() == AppConstants.URI_HIDE_TITLE) {
                setTitleVisible(false) // hide
            } else if (uri.toString() == AppConstants.URI_SHOW_TITLE) {
                setTitleVisible(true) // show
            }
        }
    }

    // 页面可见时安装队列中已下载的应用
    fun processDownloadQueue() {
        // At most one package is installed per call, and the rest wait for the next download step
        // or the next onResume. Nothing happens while the activity is paused.
        if (resumed && waitDownloadQueue.isNotEmpty()) {
            ApkUtils.installApk(
                this,
                waitDownloadQueue.poll()
            )
        }
    }

    /**
     * 退出的提示
     */
    override fun onBackPressed() {
        // super is not called, so leaving the screen by the back key goes through ExitDialog.
        ExitDialog.show(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 初始化页面，包括一些按钮的点击事件等
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews and initData look up its views, and initViews
        // fills topAdapter before initData can update topList[2] and its badge.
        setContentView(R.layout.activity_main)
        initViews()
        initData()
        initToolbar()
        initReceivers()
        // PermissionsDispatcher generates this from requestStorageAccess. It asks for the three
        // permissions and runs that method once they are granted.
        requestStorageAccessWithPermissionCheck()

    }

    // 应用安装或卸载时,交给已安装页面的接收器重新加载
    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Forwards the broadcast to every InstalledFragment the fragment manager currently
            // holds, so installed lists reload after an install or removal; with no such fragment
            // it does nothing.
            supportFragmentManager.fragments.filterIsInstance<InstalledFragment>()
                .forEach { it.broadCastReceiver.onReceive(context, intent) }
        }
    }

    private fun initReceivers() {
        registerReceiver(packageReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package broadcasts carry a package: URI as their data, and a filter without this
            // scheme would not match them.
            addDataScheme("package")
        })
    }

    private fun initToolbar() {
    }

    override fun emptyHook() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in initReceivers.
        unregisterReceiver(packageReceiver)
        findViewById<NevHorizontalGridView>(R.id.viewPagerTitle).removeOnChildViewHolderSelectedListener(
            titleSelectionListener
        )

    }

    override fun onPause() {
        super.onPause()
        resumed = false

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the results to the handler that PermissionsDispatcher generates, which calls
        // requestStorageAccess or one of the denial methods.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        // Resuming installs one queued download, such as a file that finished while the screen was
        // paused.
        processDownloadQueue()
    }

    // 权限授予后执行
    @NeedsPermission(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun requestStorageAccess() {
    }

    /**
     * 清理后台进程并获取释放的内存
     * @return  释放的内存大小
     */
    fun cleanMemory(): String {
        // Free memory is sampled before and after, and the difference in MB becomes the result:
        // 812 before and 950 after returns " 138 M". The value can be zero or negative if free
        // memory drops in the meantime.
        val before = ApkUtils.getAvailableMemoryMb(this)
        if (debug && Log.isLoggable(
                loggerTag, Log.ERROR
            )
        ) Log.e(
            loggerTag,
            "-----------before memory info : $before"
        )
        val runningAppProcessInfoList = AndroidProcesses.getRunningAppProcessInfo(this)
        // When AndroidProcesses returns null, nothing is killed and the result is just the change
        // in free memory.
        runningAppProcessInfoList?.let {
            it.forEach { runningAppProcessInfo ->
                if (debug && Log.isLoggable(
                        loggerTag, Log.ERROR
                    )
                ) Log.e(
                    loggerTag,
                    "process name : " + runningAppProcessInfo.processName
                )

                if (debug && Log.isLoggable(
                        loggerTag, Log.ERROR
                    )
                ) Log.e(
                    loggerTag, "importance : " + runningAppProcessInfo.importance
                )

                // Larger importance values mean less important processes, so only those below the
                // visible level are targeted, and foreground and visible processes keep running.
                if (runningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    var count = 0
                    val pkgArray = runningAppProcessInfo.pkgList
                    val len = pkgArray.size
                    while (count < len) {
                        if (debug && Log.isLoggable(loggerTag, Log.ERROR))
                            Log.e(
                                loggerTag,
                                "It will be killed, package name : " + pkgArray[count]
                            )
                        // killBackgroundProcesses works per package, so every package listed for
                        // the process is passed in turn.
                        activityManager.killBackgroundProcesses(pkgArray[count])
                        count++
                    }
                }
            }
        }


        val after = ApkUtils.getAvailableMemoryMb(this)
        if (debug && Log.isLoggable(
                loggerTag, Log.ERROR
            )
        ) Log.e(
            loggerTag,
            "----------- after memory info : $after"
        )

        return " ${after - before} M"
    }


}
