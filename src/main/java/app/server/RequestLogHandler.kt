/*
 * Runs before every AndServer request handler. In debug builds, when the class's tag is loggable
 * at error level, it logs the request URI, the method and the formatted parameters. It never
 * answers the request or stops it, so normal handling always goes on.
 */
package app.server

import android.util.Log

import app.util.Loggable
import app.util.format

import com.yanzhenjie.andserver.annotation.Interceptor
import com.yanzhenjie.andserver.framework.HandlerInterceptor
import com.yanzhenjie.andserver.framework.handler.RequestHandler
import com.yanzhenjie.andserver.http.HttpRequest
import com.yanzhenjie.andserver.http.HttpResponse

@Interceptor
class RequestLogHandler: HandlerInterceptor, Loggable {

    override fun onIntercept(
        request: HttpRequest,
        response: HttpResponse,
        handler: RequestHandler
    ): Boolean {
        val url = request.uri
        val method = request.method
        val parameters = request.parameter

        // Each block reads loggerTag and checks isLoggable again, so with logging off no message
        // strings are built.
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

        // parameters.format() runs only when both checks pass, so the cost of formatting is paid
        // only while logging.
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
