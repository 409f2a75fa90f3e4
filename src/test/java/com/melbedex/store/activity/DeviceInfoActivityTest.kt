/*
 * Checks the device info screen by stubbing the manufacturer, model, total memory and
 * data-partition stats, then reading the name and description of each of the five rows. Expected
 * sizes are built with the same Formatter calls the screen output is compared against, so unit
 * formatting matches whatever the test locale produces.
 */
package com.melbedex.store.activity

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.format.Formatter
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import app.laidOut
import com.melbedex.store.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class DeviceInfoActivityTest {

    @Test
    fun showsFiveRowsComputedFromTheDevice() {
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("Box-7")
        val context = RuntimeEnvironment.getApplication()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // 2L shl 30 is 2 GiB, that is 2147483648 bytes.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 2L shl 30 })
        // Free and available are both 400 of 1000 blocks, so either count gives the same expected
        // figure.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400)
        val activity = Robolectric.buildActivity(DeviceInfoActivity::class.java).setup().get()
        val rows = activity.laidOut(activity.findViewById<VerticalGridView>(R.id.gridView)).map {
            it.findViewById<TextView>(R.id.nameTv).text.toString() to it.findViewById<TextView>(R.id.descTv).text.toString()
        }
        assertEquals(listOf("设备信息", "系统版本", "CPU", "运行内存", "存储空间"), rows.map { it.first })
        assertEquals("Acme Box-7", rows[0].second)
        assertTrue(rows[1].second.contains(Build.VERSION.RELEASE))
        // Only the core count is checked, taken from the JVM, so the assertion holds on any host.
        assertTrue(rows[2].second.contains("${Runtime.getRuntime().availableProcessors()}核"))
        assertEquals(Formatter.formatFileSize(context, 2L shl 30), rows[3].second)
        // Sizes are block counts times the shadow's fixed block size: 400 blocks available and
        // 1000 in total.
        val block = ShadowStatFs.BLOCK_SIZE.toLong()
        val storage = "${Formatter.formatFileSize(context, 400 * block)}/${Formatter.formatFileSize(context, 1000 * block)}"
        assertEquals("可用/总共：$storage", rows[4].second)
    }
}
