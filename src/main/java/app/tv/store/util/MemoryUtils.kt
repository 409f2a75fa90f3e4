package app.tv.store.util

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter

object MemoryUtils {

    fun getRamSize(context: Context): String {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return Formatter.formatFileSize(context, info.totalMem)
    }

    fun getAvailableStorage(context: Context): String =
        Formatter.formatFileSize(context, StatFs(Environment.getDataDirectory().path).availableBytes)

    fun getTotalStorage(context: Context): String =
        Formatter.formatFileSize(context, StatFs(Environment.getDataDirectory().path).totalBytes)
}
