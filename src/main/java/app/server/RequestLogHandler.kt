package app.server

import android.util.Log

import app.util.Loggable
import app.util.format

import b.h.a.h.c_2
import b.h.a.h.j.f_2
import b.h.a.i.d_2
import b.h.a.i.e_2

class RequestLogHandler: c_2, Loggable {

    override fun a(
        request: d_2,
        response: e_2,
        handler: f_2
    ): Boolean {
        val url = request.E()
        val method = request.method
        val parameters = request.O()

        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "------------Path: $url")
            }
        }
        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "------------Method: ${method.value()}")
            }
        }

        if (debug) {
            val tag = loggerTag
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, "------------Param: ${parameters.format()}")
            }
        }

        // 不拦截这个请求
        return false
    }
}
