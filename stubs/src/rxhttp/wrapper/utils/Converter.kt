// Stand-in for RxHttp's converter helper: response bodies as JSON (Gson).
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type
import kotlin.reflect.KClass

object Converter {
    private val gson = Gson()

    fun convert(response: Response, type: Type): Any? {
        // A failed status throws a plain IOException here, while RxHttp throws
        // HttpStatusCodeException.
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} ${response.request.url}")
        return gson.fromJson<Any?>(response.body?.string(), type)
    }

    /** The body as [rawType] with [types] as its type arguments, e.g. BaseResult<T>. */
    fun convertTo(response: Response, rawType: KClass<*>, vararg types: Type): Any? =
        convert(response, TypeToken.getParameterized(rawType.java, *types).type)
}
