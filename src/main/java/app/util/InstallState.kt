package app.util

import android.content.Context
import com.melbedex.store.bean.AppDetails
import java.io.File

/**
 * Sets [data]'s install state by the rule of DetailsActivity.updateInstallState: installed 1 (same
 * version) or 2; else in the download folder "<appName>_<version>.apk" 3,
 * "<appName>_<version>_downloading.apk" 5, neither 4.
 */
fun Context.checkState(data: AppDetails) {
    val pkg = ApkUtils.getPackageInfo2(this, data.packageName)
    if (pkg != null) {
        data.state = if (pkg.versionName == data.version) 1 else 2
    } else {
        val dir = FileUtils.getDownloadDir(this)
        data.state = when {
            File(dir, "${data.appName}_${data.version}.apk").exists() -> 3
            File(dir, "${data.appName}_${data.version}_downloading.apk").exists() -> 5
            else -> 4
        }
    }
}
