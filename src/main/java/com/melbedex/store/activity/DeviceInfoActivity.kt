/*
 * Lists device facts on a vertical grid: model, system version, CPU, RAM and storage. Each fact is
 * a DeviceInfo label/value pair shown by DeviceInfoItem. The rows are built once in onCreate,
 * after the grid and its adapter are set up.
 */
package com.melbedex.store.activity

import android.os.Bundle
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.VerticalGridView
import app.ui.item.DeviceInfoItem
import app.tv.store.util.DeviceUtils
import app.tv.store.util.MemoryUtils
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.melbedex.store.bean.DeviceInfo
import org.jetbrains.anko.dip

class DeviceInfoActivity : BaseActivity() {
    val infoAdapter by lazy { ArrayObjectAdapter(DeviceInfoItem()) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        findViewById<VerticalGridView>(R.id.gridView).run {
            setVerticalSpacing(this@DeviceInfoActivity.dip(30))
            val vAdapter = ItemBridgeAdapter(infoAdapter)
            adapter = vAdapter
            // Focused rows zoom slightly; the false argument turns off the dimming of unfocused
            // items.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(vAdapter, FocusHighlight.ZOOM_FACTOR_XSMALL, false)
        }
        loadDeviceInfo()
    }

    private fun loadDeviceInfo() {
        val list = ArrayList<DeviceInfo>()
        list.apply {
            add(DeviceInfo("设备信息", DeviceUtils.getDeviceModel()))
            add(DeviceInfo("系统版本", DeviceUtils.getSystemVersion()))
            add(DeviceInfo(
                "CPU",
                (DeviceUtils.getCpuName() ?: "未知 ") + " " + DeviceUtils.getCpuCores() + "核 " + DeviceUtils.getCpuDetail()
            ))
            add(DeviceInfo("运行内存", MemoryUtils.getRamSize(this@DeviceInfoActivity)))
            add(
                DeviceInfo(
                    "存储空间", "可用/总共：${MemoryUtils.getAvailableStorage(this@DeviceInfoActivity)}/${
                        MemoryUtils.getTotalStorage(this@DeviceInfoActivity)
                    }"
                )
            )
        }
        // Inserting at index 0 of the empty adapter keeps the list order shown above.
        infoAdapter.addAll(0, list)
    }

    override fun emptyHook() {

    }
}
