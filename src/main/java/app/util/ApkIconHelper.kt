package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.melbedex.store.app.App
import com.yanzhenjie.andserver.http.multipart.MultipartFile
import java.io.File

object ApkIconHelper {

    /** The file in the upload folder that an uploaded part is saved to, under its own name. */
    fun createFile(file: MultipartFile): File = File(App.instance.uploadDir, file.filename)

    /** The icon of the installer at [path], or null when it can't be read as an APK. */
    fun getApkIcon(context: Context, path: String): Drawable? {
        val pm = context.packageManager
        val info = pm.getPackageArchiveInfo(path, 0)?.applicationInfo ?: return null
        info.sourceDir = path
        info.publicSourceDir = path
        return info.loadIcon(pm)
    }
}
