// Stand-in for RxHttp's parsers: Parser, TypeParser (type from the subclass's type argument) and
// SimpleParser (the body as JSON of that type).
package rxhttp.wrapper.parse

import okhttp3.Response
import rxhttp.wrapper.utils.Converter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

fun interface Parser<T> {
    fun onParse(response: Response): T
}

abstract class TypeParser<T> : Parser<T> {
    protected val types: Array<Type>

    constructor() {
        var cls: Class<*> = javaClass
        while (cls.genericSuperclass !is ParameterizedType) cls = cls.superclass
        types = (cls.genericSuperclass as ParameterizedType).actualTypeArguments
    }

    constructor(type: Type) {
        types = arrayOf(type)
    }
}

open class SimpleParser<T> : TypeParser<T> {
    constructor() : super()
    constructor(type: Type) : super(type)

    @Suppress("UNCHECKED_CAST")
    override fun onParse(response: Response): T = Converter.convert(response, types[0]) as T
}
