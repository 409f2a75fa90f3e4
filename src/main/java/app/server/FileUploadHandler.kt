/*
 * Handles POST /upload with a multipart part named file. In debug builds it logs the part's name,
 * type and size. It then saves the part to the File that ApkIconHelper.createFile returns, posts
 * the Int 200 on the default EventBus, and replies with a JSON array that holds the name and size
 * of every file in the app's upload directory. The target path is checked against that directory
 * before any bytes are written.
 */
package app.server

import android.util.Log

import app.util.ApkIconHelper
import app.util.Loggable

import com.yanzhenjie.andserver.annotation.PostMapping
import com.yanzhenjie.andserver.annotation.RequestParam
import com.yanzhenjie.andserver.annotation.RestController
import com.yanzhenjie.andserver.http.multipart.MultipartFile

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.melbedex.store.app.App

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.io.IOException

@RestController
class FileUploadHandler : Loggable {
    @PostMapping("/upload")
    @Throws(IOException::class)
    fun uploadFile(@RequestParam("file") file: MultipartFile): String {
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, file.name ?: "null")
            }
        }
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, file.contentType?.toString() ?: "null")
            }
        }
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, file.size.toString())
            }
        }
        val dir = App.instance.uploadDir
        val target = ApkIconHelper.createFile(file)
        // A target that resolves outside uploadDir is rejected before writing; when uploadDir is
        // null the check is skipped and the reply array is empty.
        if (dir != null && !isInside(dir, target)) {
            throw IOException("Invalid file name")
        }
        file.transferTo(target)
        // Posted only after the write succeeds, so subscribers to Int events see 200 once the file
        // exists.
        EventBus.getDefault().post(200)
        val files = dir?.listFiles()
        val jsonArray = JSONArray()
        if (files != null && files.isNotEmpty()) {
            files.forEach {
                jsonArray.add(JSONObject().apply {
                    put("name", it.name)
                    put("size", it.length())
                })
            }
        }
        return jsonArray.toJSONString()
    }

    private fun isInside(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        // Canonical paths resolve ".." and symlinks first. Adding the separator stops prefix
        // tricks: for base /data/up, the target /data/upload/x fails because it doesn't start with
        // "/data/up/", and a target equal to the base fails too.
        return targetPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }
}
