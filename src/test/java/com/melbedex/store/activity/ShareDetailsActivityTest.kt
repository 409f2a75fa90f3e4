/*
 * Walks a share code from the code screen into the share details list against the fake API. rows
 * idles the main looper before reading the grid so that pending updates land. shown pairs each
 * name with its state label, or "" when the label is hidden. back sends a full down and up back
 * key. The installed packages decide the state labels. A folder row opens its apps, and clicking
 * an app downloads it and starts an install. Back leaves the folder first and then the screen, and
 * an unknown code toasts and finishes.
 */
package com.melbedex.store.activity

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.ApiServerRule
import app.installPackage
import app.laidOut
import app.util.FileUtils
import app.waitUntil
import com.melbedex.store.R
import com.melbedex.store.bean.ShareAppBean
import com.melbedex.store.widgets.ShareVerticalGridView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareDetailsActivityTest {
    @get:Rule val api = ApiServerRule()
    private val app = RuntimeEnvironment.getApplication()

    private fun rows(activity: ShareDetailsActivity): List<View> {
        // Without idling, rows changed by a click or a back key would not be laid out yet when
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.laidOut(activity.findViewById<ShareVerticalGridView>(R.id.updateAppLayout))
    }

    private fun shown(activity: ShareDetailsActivity) = rows(activity).map {
        val state = it.findViewById<TextView>(R.id.stateTv)
        it.findViewById<TextView>(R.id.nameTv).text.toString() to if (state.visibility == View.VISIBLE) state.text.toString() else ""
    }

    /**
     * Sends down and then up, the pair a real back press produces.
     */
    private fun back(activity: ShareDetailsActivity) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
        activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK))
    }

    @Test
    fun shareCodeListsItsAppsIntoAFolderDownloadsAndBackOut() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // These installs give the later state labels 可更新 and 已安装; the game folder row shows no
        // state.
        installPackage("com.example.musicbox", "4.0.0")
        installPackage("com.example.movies", "2.0.0")
        val codeScreen = Robolectric.buildActivity(ShareCodeActivity::class.java).setup().get()
        // The extra comes out as exactly 8866, so the spaces around the typed code are trimmed
        // before it is passed on.
        codeScreen.findViewById<EditText>(R.id.codeEdit).setText(" 8866 ")
        codeScreen.findViewById<Button>(R.id.confirmButton).performClick()
        val next = shadowOf(codeScreen).nextStartedActivity
        assertEquals(ShareDetailsActivity::class.java.name to "8866", next.component!!.className to next.getStringExtra("code"))

        val activity = Robolectric.buildActivity(ShareDetailsActivity::class.java, next).setup().get()
        waitUntil { activity.adapter.size() > 0 }
        val top = listOf("游戏" to "", "影视大全" to "可更新", "音乐" to "已安装")
        assertEquals(top, shown(activity))

        rows(activity)[0].performClick()
        assertEquals(listOf("欢乐斗地主" to "", "赛车" to ""), shown(activity))
        val racing = rows(activity)[1]
        racing.performClick()
        // Each row's tag is its ShareAppBean, whose isDownloading flag clears when the download
        // ends.
        waitUntil { !(racing.tag as ShareAppBean).isDownloading }
        // The apk is saved in the download folder as name_version.apk.
        assertTrue(File(FileUtils.getDownloadDir(activity), "赛车_1.0.5.apk").exists())
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        assertEquals(View.GONE, racing.findViewById<View>(R.id.progress).visibility)

        // The first back, with a row focused inside the folder, returns to the top level, and only
        // a second back finishes the screen.
        rows(activity)[0].requestFocus()
        back(activity)
        assertEquals(top, shown(activity))
        assertFalse(activity.isFinishing)
        back(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownCodeToastsTheServersMessageAndFinishes() {
        // The fake server does not know code 0000, and its message 分享码不存在 is toasted before the
        // screen finishes.
        val activity = Robolectric.buildActivity(ShareDetailsActivity::class.java,
            Intent(app, ShareDetailsActivity::class.java).putExtra("code", "0000")).setup().get()
        waitUntil { activity.isFinishing }
        assertEquals("分享码不存在", ShadowToast.getTextOfLatestToast())
    }
}
