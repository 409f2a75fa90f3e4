// Stand-in for RxHttp's terminal calls on a request: run it on OkHttp (enqueued, cancelled with
// the coroutine) and parse or save the response off the main thread.
package rxhttp

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser
import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private suspend fun <T> RxHttp.execute(handle: suspend (Response) -> T): T {
    // Enqueued at once, so cancelAll finds the request from the moment it is made.
    val call = RxHttpPlugins.okClient.newCall(buildRequest())
    val response = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
            override fun onResponse(call: Call, response: Response) = cont.resume(response)
        })
    }
    return withContext(Dispatchers.IO) {
        val cancel = coroutineContext.job.invokeOnCompletion { call.cancel() }
        try {
            response.use { handle(it) }
        } finally {
            cancel.dispose()
        }
    }
}

fun <T> RxHttp.toParser(parser: Parser<T>): Await<T> = Await { execute { parser.onParse(it) } }

inline fun <reified T> RxHttp.toClass(): Await<T> = toParser(SimpleParser(object : TypeToken<T>() {}.type))

/**
 * Saves the response body to [destPath] and gives the path; [progress] gets each new whole
 * percentage on [context] (or the download's own thread).
 */
fun RxHttp.toDownload(
    destPath: String,
    context: CoroutineContext? = null,
    progress: (suspend (Progress) -> Unit)? = null
): Await<String> = Await {
    execute { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        val body = response.body ?: throw IOException("empty body")
        val total = body.contentLength()
        val file = File(destPath)
        file.parentFile?.mkdirs()
        var done = 0L
        var last = -1
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    val percent = if (total > 0) (done * 100 / total).toInt() else 0
                    if (progress != null && percent != last) {
                        last = percent
                        val p = Progress(percent)
                        if (context != null) withContext(context) { progress(p) } else progress(p)
                    }
                }
            }
        }
        destPath
    }
}
