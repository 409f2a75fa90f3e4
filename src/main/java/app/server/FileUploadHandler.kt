package app.server

import android.util.Log

import app.util.ApkIconHelper
import app.util.Loggable

import b.h.a.i.r.b_2

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.melbedex.store.app.App

import i.c.a.c_2

import java.io.File
import java.io.IOException

class FileUploadHandler : Loggable {
    @Throws(IOException::class)
    fun uploadFile(file: b_2): String {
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
        val dir = App.get().uploadDir
        val target = ApkIconHelper.createFile(file)
        if (dir != null && !isInside(dir, target)) {
            throw IOException("Invalid file name")
        }
        file.transferTo(target)
        c_2.f().q(200)
        val files = dir?.listFiles()
        val jsonArray = JSONArray()
        if (files != null && files.isNotEmpty()) {
            files.forEach {
                jsonArray.add(JSONObject().apply {
                    put("name", it.name)
                    put("size", it.lastModified())
                })
            }
        }
        return jsonArray.toJSONString()
    }

    private fun isInside(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath.startsWith(basePath.trimEnd(File.separatorChar) + File.separator)
    }
}
