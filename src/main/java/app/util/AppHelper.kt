package app.util

import android.content.Context
import java.io.File

/** Root helpers: install an APK and start an activity through `su`. */
object AppHelper {

    /** Whether the device has a su binary. */
    fun isRootAvailable(context: Context): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() }

    /** Installs the APK at [path] as root; true when the package manager reports Success. */
    fun isApkInstalled(path: String): Boolean = runAsRoot("pm install -r \"$path\"").contains("Success")

    /** Starts activity [cls] of package [pkg] as root. */
    fun launchActivity(pkg: String, cls: String) {
        runAsRoot("am start -n $pkg/.$cls")
    }

    private fun runAsRoot(command: String): String = try {
        val process = ProcessBuilder("su", "-c", command).redirectErrorStream(true).start()
        process.inputStream.bufferedReader().readText().also { process.waitFor() }
    } catch (e: Exception) {
        ""
    }
}
