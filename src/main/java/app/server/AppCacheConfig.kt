/*
 * Configures the embedded AndServer: it serves the app's asset files under /screen/ and sets
 * limits on multipart uploads, which spill to a temp directory in the app cache.
 */
package app.server

import android.content.Context

import com.yanzhenjie.andserver.annotation.Config
import com.yanzhenjie.andserver.framework.config.Multipart
import com.yanzhenjie.andserver.framework.config.WebConfig
import com.yanzhenjie.andserver.framework.website.AssetsWebsite

import java.io.File

@Config
class AppCacheConfig : WebConfig {

    override fun onConfig(
        context: Context?,
        delegate: WebConfig.Delegate?
    ) {
        delegate!!.addWebsite(AssetsWebsite(context!!, "/screen/"))
        // Up to 500 MiB for all files together and 100 MiB for any one file; parts larger than 10
        // KiB go to the temp directory instead of staying in memory.
        delegate.setMultipart(
            Multipart.newBuilder()
                .allFileMaxSize(500 * 1024 * 1024L)
                .fileMaxSize(100 * 1024 * 1024L)
                .maxInMemorySize(10 * 1024)
                .uploadTempDir(File(context.cacheDir, "_server_upload_cache_"))
                .build()
        )
    }
}
