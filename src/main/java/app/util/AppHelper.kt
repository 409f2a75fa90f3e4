package app.util

import android.content.Context
import java.io.File

/** Root helpers: installs and launches through `su` where the device has it. */
object AppHelper {
    private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su")

    fun isRootAvailable(context: Context): Boolean = SU_PATHS.any { File(it).exists() }

    /** Installs the apk at [path] as root; true when pm reports success. */
    fun installApkByRoot(path: String): Boolean = su("pm install -r \"$path\"").contains("Success")

    fun launchActivity(packageName: String, activity: String) {
        su("am start -n $packageName/$packageName.activity.$activity")
    }

    private fun su(command: String): String = try {
        val process = ProcessBuilder("su", "-c", command).redirectErrorStream(true).start()
        process.inputStream.bufferedReader().readText().also { process.waitFor() }
    } catch (e: Exception) {
        ""
    }
}
