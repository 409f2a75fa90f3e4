/*
 * Drives the push screen under Robolectric against its real local HTTP server. start sets the port
 * before setup, so the server binds there, and then waits for the address label. listening probes
 * a port with a plain socket. The first test uploads a multipart file over OkHttp and checks that
 * it lands in the upload folder and in the JSON answer. It then works the grid's open and delete
 * buttons and the upload button. The second test holds a port open and expects the server on the
 * next port, with one toast. Both tests destroy the activity at the end, and the first then waits
 * until its port stops answering.
 */
package com.melbedex.store.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.util.NetworkUtils
import com.alibaba.fastjson.JSON
import com.melbedex.store.R
import com.melbedex.store.app.App
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.laidOut
import app.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PushActivityTest {

    private fun start(port: Int) = Robolectric.buildActivity(PushActivity::class.java).also {
        // The port has to be set before setup runs the lifecycle, or the server would start on
        // another one. The label fills later, so the wait polls until it has text.
        it.get().port = port
        it.setup()
        waitUntil(15) { it.get().binding.tvAddress.text.isNotEmpty() }
    }

    /**
     * Gives true only if a TCP connect to the loopback port succeeds; a refused connection throws
     * IOException and gives false.
     */
    private fun listening(port: Int) = try { Socket("127.0.0.1", port).close(); true } catch (e: IOException) { false }

    @Test
    fun uploadThroughThePageListsOpensAndDeletesTheFile() {
        // Binding port 0 makes the OS pick a free port. The socket is closed at once so the
        // activity's server can take that port.
        val controller = start(ServerSocket(0).use { it.localPort })
        val activity = controller.get()
        val base = "http://127.0.0.1:${activity.port}"
        // The label shows the device's network address, while the test's requests go to loopback
        // on the same port.
        assertEquals("http://${NetworkUtils.getIpAddress()}:${activity.port}", activity.binding.tvAddress.text.toString())
        assertEquals(activity.binding.tvAddress.text, activity.binding.tvAddressSub.text)
        val client = OkHttpClient()
        val page = client.newCall(Request.Builder().url("$base/index_app.html").build()).execute().body!!.string()
        assertTrue(page.contains("action=\"/upload\""))

        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "hello.txt", "hello tv".toRequestBody("text/plain".toMediaType())).build()
        val answer = client.newCall(Request.Builder().url("$base/upload").post(body).build()).execute().body!!.string()
        val file = File(App.instance.uploadDir, "hello.txt")
        assertEquals("hello tv", file.readText())
        val listed = JSON.parseArray(answer).getJSONObject(0)
        // 8 is the byte length of "hello tv", so the listed size must match the uploaded body
        // exactly.
        assertEquals("hello.txt" to 8L, listed.getString("name") to listed.getLong("size"))

        waitUntil(15) { activity.binding.fileListLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.binding.emptyLayout.visibility)
        val row = activity.laidOut(activity.binding.gridFiles)[0]
        assertEquals("hello.txt", row.findViewById<TextView>(R.id.nameTv).text.toString())
        row.findViewById<Button>(R.id.openBtn).performClick()
        // Nothing here can handle the file, so the open button ends in the no-app toast rather
        // than starting an activity.
        assertEquals("没有可以打开该文件的应用", ShadowToast.getTextOfLatestToast())
        row.findViewById<Button>(R.id.delBtn).performClick()
        assertFalse(file.exists())
        assertEquals(View.VISIBLE, activity.binding.emptyLayout.visibility)

        activity.binding.btnUpload.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MobileUploadActivity::class.java.name, next.component!!.className)
        assertEquals("${activity.binding.tvAddress.text}/index_app.html", next.getStringExtra("address"))

        controller.pause().stop().destroy()
        // Destroying the activity must shut the server, so the test polls until connecting to the
        // port fails.
        waitUntil(15) { !listening(activity.port) }
    }

    @Test
    fun takenPortMovesTheServerToTheNextOne() {
        ServerSocket(0).use { taken ->
            val controller = start(taken.localPort)
            val activity = controller.get()
            // The held socket keeps taken.localPort busy, so the activity moves its port field up
            // by one and shows exactly one toast for the move.
            assertEquals(taken.localPort + 1, activity.port)
            assertTrue(activity.binding.tvAddress.text.endsWith(":${taken.localPort + 1}"))
            assertEquals(1, ShadowToast.shownToastCount())
            controller.pause().stop().destroy()
        }
    }
}
