package app.tv.store.util

import android.os.Build
import java.io.File

object DeviceUtils {

    fun getDeviceModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun getSystemVersion(): String = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    /** The processor's name from /proc/cpuinfo, or null when it can't be read. */
    fun getCpuName(): String? = try {
        File("/proc/cpuinfo").readLines()
            .firstOrNull { it.startsWith("Hardware") || it.startsWith("model name") }
            ?.substringAfter(':')?.trim()
    } catch (e: Exception) {
        null
    }

    fun getCpuCores(): Int = Runtime.getRuntime().availableProcessors()

    fun getCpuDetail(): String = Build.SUPPORTED_ABIS.joinToString("/")
}
