package app.server

import android.content.Context

import java.io.File

class AppCacheConfig : b.h.a.h.h.c_2 {

    override fun a(
        context: Context?,
        delegate: b.h.a.h.h.c_2.a_2?
    ) {
        delegate!!.b(b.h.a.h.m.a_2(context!!, "/screen/"))
        delegate.a(
            b.h.a.h.h.b_2.e()
                .e(500 * 1024 * 1024L)
                .g(100 * 1024 * 1024L)
                .h(10 * 1024)
                .i(File(context.cacheDir, "_server_upload_cache_"))
                .f()
        )
    }
}
