package com.melbedex.store.activity

import android.os.Bundle
import android.widget.Toast
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.rxLifeScope
import app.dialog.UpdateDialog
import app.parser.ResultParser
import app.ui.item.SettingPresenter
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.Setting
import com.melbedex.store.bean.VersionInfo
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class SettingActivity : BaseActivity() {
    val settingAdapter by lazy {
        ArrayObjectAdapter(SettingPresenter {
            when (it.name) {
                "设备信息" -> startActivity<DeviceInfoActivity>()
                "版本更新" -> checkVersion()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<HorizontalGridView>(R.id.gridView).run {
            setHorizontalSpacing(this@SettingActivity.dip(40))
            val hAdapter = ItemBridgeAdapter(settingAdapter)
            adapter = hAdapter
            FocusHighlightHelper.setupBrowseItemFocusHighlight(hAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        }
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        settingAdapter.add(Setting(R.drawable.icon_device_info, R.drawable.icon_device_info_foc, "设备信息", "型号、系统、内存与存储"))
        settingAdapter.add(Setting(R.drawable.icon_version, R.drawable.icon_version_foc, "版本更新", "检查新版本", versionName))
    }

    /** The same check as the main screen's: the dialog when the server has a higher appCode. */
    private fun checkVersion() {
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        rxLifeScope.launch {
            RxHttp.postJson("/api/homepage/checkVersion").add("appCode", versionCode)
                .toParser(VersionInfoType()).awaitResult {
                    if (it.appCode > versionCode) {
                        UpdateDialog.show(this@SettingActivity, it)
                    } else {
                        Toast.makeText(this@SettingActivity, "已是最新版本", Toast.LENGTH_SHORT).show()
                    }
                }.onFailure {
                    Toast.makeText(this@SettingActivity, "检查更新失败：" + it.message, Toast.LENGTH_SHORT).show()
                }
        }
    }

    class VersionInfoType : ResultParser<VersionInfo>()
}
