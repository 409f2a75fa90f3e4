package app.store.core.util

import android.content.Context
import android.content.pm.ApplicationInfo
import com.melbedex.store.bean.AppInfo

/** The launchable apps the user installed (system apps left out), with name, icon and version. */
object InstalledAppsLoader {

    fun getInstalledApps(context: Context): List<AppInfo> {
        val pm = context.packageManager
        return pm.getInstalledPackages(0).filter {
            val flags = it.applicationInfo?.flags ?: 0
            flags and ApplicationInfo.FLAG_SYSTEM == 0 && pm.getLaunchIntentForPackage(it.packageName) != null
        }.map {
            AppInfo(
                it.applicationInfo?.loadLabel(pm)?.toString() ?: it.packageName,
                it.applicationInfo?.loadIcon(pm),
                it.packageName,
                it.versionName ?: "",
                it.versionCode
            )
        }
    }
}
