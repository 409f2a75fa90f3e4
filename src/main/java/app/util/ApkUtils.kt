/*
 * Installs APK files and also reads package info, launches another app's launcher activity,
 * reports free memory and builds file URIs. An install either goes through AppHelper's root path
 * or fires an ACTION_VIEW intent whose data URI and flags depend on the SDK level. installApk and
 * updateApkAndRelaunch follow the same order: they check that the file exists, check for root,
 * invoke the callback, then build the intent, and they differ only after a root install. On
 * Android O and later, a missing unknown-sources permission stops the intent, and when the context
 * is a BaseActivity its settings screen opens instead.
 */
package app.util

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.melbedex.store.base.BaseActivity
import org.jetbrains.anko.runOnUiThread
import java.io.File
import kotlin.concurrent.thread

object ApkUtils {
    const val TAG = "ApkUtils"

    private fun getFileExtension(file: File?): String? {
        return file?.path?.let { extractExtension(it) }
    }

    /**
     * Returns the text after the last dot, or an empty string when there is no dot or the last dot
     * sits inside a directory name; for example "/d/app.apk" gives "apk" while "/d.x/app" gives
     * "".
     */
    private fun extractExtension(filePath: String): String {
        if (filePath.isEmpty()) {
            return filePath
        }
        val dotIndex = filePath.lastIndexOf('.')
        val separatorIndex = filePath.lastIndexOf(File.separator)
        return if (dotIndex == -1 || separatorIndex >= dotIndex) "" else filePath.substring(dotIndex + 1)
    }

    private fun isExistingFile(file: File?): Boolean {
        return file?.exists() == true
    }

    /**
     * Converts the system's available-memory byte count to whole megabytes by integer division, so
     * 1,572,864,000 bytes gives 1500 and any remainder is dropped.
     */
    fun getAvailableMemoryMb(context: Context): Long {
        val activityManager: ActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        Log.d(TAG, "可用内存---->>>" + memoryInfo.availMem / (1024 * 1024))
        return memoryInfo.availMem / (1024 * 1024)
    }

    /**
     * 根据包名获取应用包信息，如果没有安装这返回null
     */
    fun getPackageInfo(context: Context, packageName: String): PackageInfo? = with(context) {
        // Stays null when the name is empty or when the lookup throws, which covers a package that
        // is not installed.
        var packageInfo: PackageInfo? = null
        if (!TextUtils.isEmpty(packageName)) {
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
            }
        }
        return packageInfo
    }

    fun getFileUri(context: Context, file: File): Uri = with(context) {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority is fixed, while installApk derives it from the running package name;
            // they agree only when that name is com.melbedex.store.
            FileProvider.getUriForFile(
                this, "com.melbedex.store.provider", file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * 根据文件的路径，安装Apk
     *
     * @param filePath 文件路径
     * @param result 回调：0 调起系统安装，2 开始 root 安装，1/-1 root 安装成功/失败
     */
    fun installApk(context: Context, filePath: String, result: (Int) -> Unit = {}): Unit = with(context) {
        // A missing file returns without invoking the callback, so callers receive no code in that
        // case.
        val apkFile = File(filePath)
        if (!isExistingFile(apkFile)) {
            return
        }
        if (AppHelper.isRootAvailable(this)) {
            // Code 2 is reported synchronously on the calling thread before the install starts;
            // the final 1 or -1 arrives later on the UI thread.
            result.invoke(2)
            // The root install runs off the calling thread, and its boolean result is posted back
            // through runOnUiThread so the callback may touch views.
            thread {
                val installed = AppHelper.installApkByRoot(filePath)
                runOnUiThread {
                    result.invoke(if (installed) 1 else -1)
                }
            }
            return
        }
        result.invoke(0)
        val installIntent = Intent(Intent.ACTION_VIEW)
        // Branches by SDK level: below 23 uses a plain file URI, 26 and up checks the install
        // permission and then uses a content URI, 24 to 25 use a content URI, and only 23 reaches
        // the last branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            installIntent.setDataAndType(
                Uri.fromFile(apkFile), "application/vnd.android.package-archive"
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val haveInstallPermission = packageManager.canRequestPackageInstalls()
            if (!haveInstallPermission) {
                // 没有未知应用安装权限,打开未知应用安装权限设置的引导页面
                if (this is BaseActivity) {
                    this.openUnknownSourcesSettings()
                }
                // Returning here skips startActivity, so no installer opens on this call.
                return
            }
            // setFlags replaces all flags, so it must come before addFlags or the URI read grant
            // would be cleared; NEW_TASK lets a non-Activity context start the installer.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The authority is the running package name plus ".provider", which must match a
            // declared FileProvider or getUriForFile throws.
            val contentUri = FileProvider.getUriForFile(
                applicationContext,
                applicationInfo.packageName + ".provider",
                apkFile
            )
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val contentUri = FileProvider.getUriForFile(
                applicationContext,
                applicationInfo.packageName + ".provider",
                apkFile
            )
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            // The MIME type comes from the file extension, so "x.apk" is looked up as "apk", and
            // an unknown extension yields an empty type.
            var type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(apkFile))
            if (type == null) {
                type = ""
            }
            installIntent.setDataAndType(Uri.fromFile(apkFile), type)
        }
        startActivity(installIntent)
    }

    /**
     * 根据文件的路径，安装Apk；root 安装成功后重新启动应用
     *
     * @param filePath 文件路径
     * @param result 回调：0 调起系统安装，2 开始 root 安装
     */
    fun updateApkAndRelaunch(context: Context, filePath: String, result: (Int) -> Unit = {}): Unit = with(context) {
        // The checks and intent building match installApk; only the root branch differs.
        val apkFile = File(filePath)
        if (!isExistingFile(apkFile)) {
            return
        }
        if (AppHelper.isRootAvailable(this)) {
            result.invoke(2)
            thread {
                // After a successful root install the background thread relaunches SplashActivity,
                // and neither outcome produces a further callback.
                if (AppHelper.installApkByRoot(filePath)) {
                    AppHelper.launchActivity("com.melbedex.store", "SplashActivity")
                }
            }
            return
        }
        result.invoke(0)
        val installIntent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            installIntent.setDataAndType(
                Uri.fromFile(apkFile), "application/vnd.android.package-archive"
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val haveInstallPermission = packageManager.canRequestPackageInstalls()
            if (!haveInstallPermission) {
                // 没有未知应用安装权限,打开未知应用安装权限设置的引导页面
                if (this is BaseActivity) {
                    this.openUnknownSourcesSettings()
                }
                return
            }
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val contentUri = FileProvider.getUriForFile(
                applicationContext,
                applicationInfo.packageName + ".provider",
                apkFile
            )
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val contentUri = FileProvider.getUriForFile(
                applicationContext,
                applicationInfo.packageName + ".provider",
                apkFile
            )
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            var type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(apkFile))
            if (type == null) {
                type = ""
            }
            installIntent.setDataAndType(Uri.fromFile(apkFile), type)
        }
        startActivity(installIntent)
    }

    /**
     * 根据包名启动一个app
     *
     * @param pkg 包名
     */
    fun launchApp(context: Context, pkg: String): Unit = with(context) {
        val packageManager = this.packageManager
        val mainIntent = Intent(Intent.ACTION_MAIN)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        // Lists every launcher activity on the device and takes the first one whose package equals
        // pkg; if none matches, the method returns without starting anything.
        val resolveInfos = packageManager.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES)
        var cls: String? = null
        for (resolve in resolveInfos) {
            if (resolve.activityInfo.packageName == pkg) {
                cls = resolve.activityInfo.name
                break
            }
        }
        if (cls == null || cls.isEmpty()) {
            return
        }
        // Setting the component makes the intent explicit, so only that activity of pkg is
        // started.
        mainIntent.component = ComponentName(pkg, cls)
        startActivity(mainIntent)
    }
}
