package com.melbedex.store.activity

import android.os.Bundle
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.rxLifeScope
import app.parser.ResultParser
import app.store.core.util.InstalledAppsLoader
import app.ui.item.AppListBinder
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.AppDetails
import org.jetbrains.anko.dip
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** The installed apps that have a newer version in the store. */
class AppUpdateActivity : BaseActivity() {
    val appAdapter by lazy { ArrayObjectAdapter(AppListBinder()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_update)
        findViewById<VerticalGridView>(R.id.gridView).run {
            setVerticalSpacing(this@AppUpdateActivity.dip(20))
            val vAdapter = ItemBridgeAdapter(appAdapter)
            adapter = vAdapter
            FocusHighlightHelper.setupBrowseItemFocusHighlight(vAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        }
        loadUpdates()
    }

    /** Posts the installed apps (package, version name and code) and lists the answer. */
    private fun loadUpdates() {
        rxLifeScope.launch {
            RxHttp.postJsonArray("/api/homepage/updateList")
                .addAll(InstalledAppsLoader.getInstalledApps(this@AppUpdateActivity))
                .toParser(AppListType()).awaitResult {
                    if (it.isEmpty()) {
                        Toast.makeText(this@AppUpdateActivity, "所有应用都是最新版本", Toast.LENGTH_SHORT).show()
                    } else {
                        appAdapter.addAll(0, it)
                    }
                }.onFailure {
                    Toast.makeText(this@AppUpdateActivity, "数据异常..." + it.message, Toast.LENGTH_SHORT).show()
                }
        }
    }

    class AppListType : ResultParser<MutableList<AppDetails>>()
}
