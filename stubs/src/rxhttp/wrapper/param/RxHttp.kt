// Stand-in for RxHttp (rxhttp.*), which no registry serves: a request builder on OkHttp with only
// the members this app calls. See rxhttp/IRxHttp.kt for the terminal calls.
package rxhttp.wrapper.param

import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.RxHttpPlugins

class RxHttp private constructor(private val url: String, private val body: Body) {

    private enum class Body { NONE, FORM, JSON, JSON_ARRAY }

    private val params = LinkedHashMap<String, Any?>()
    private val elements = ArrayList<Any?>()
    private var tag: String? = null

    fun add(key: String, value: Any?): RxHttp = apply { params[key] = value }

    /** Adds each element of [list] to a JSON array body. */
    fun addAll(list: List<*>): RxHttp = apply { elements.addAll(list) }

    fun tag(tag: String): RxHttp = apply { this.tag = tag }

    fun buildRequest(): Request {
        val builder = Request.Builder().url(RxHttpPlugins.resolve(url)).tag(String::class.java, tag)
        return when (body) {
            // Parameters passed to add are dropped here for a get request, while RxHttp appends
            // them to the URL as query parameters.
            Body.NONE -> builder.get().build()
            Body.FORM -> builder.post(FormBody.Builder().apply {
                params.forEach { (k, v) -> add(k, v?.toString() ?: "") }
            }.build()).build()
            Body.JSON -> builder.post(gson.toJson(params).toRequestBody(JSON)).build()
            Body.JSON_ARRAY -> builder.post(gson.toJson(elements).toRequestBody(JSON)).build()
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        internal val gson = Gson()

        fun get(url: String) = RxHttp(url, Body.NONE)
        fun postForm(url: String) = RxHttp(url, Body.FORM)
        fun postJson(url: String) = RxHttp(url, Body.JSON)
        fun postJsonArray(url: String) = RxHttp(url, Body.JSON_ARRAY)
    }
}
