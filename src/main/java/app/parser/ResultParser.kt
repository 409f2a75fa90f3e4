/*
 * Turns an HTTP response into a BaseResult wrapper, using this parser's type arguments for its
 * data field, and returns only that data. The @Parser annotation exposes it under the name
 * Response.
 */
package app.parser

import com.melbedex.store.bean.BaseResult

import okhttp3.Response

import java.io.IOException
import java.lang.reflect.Type

import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.Converter

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException

/**
 * 通用数据解析器
 */
@Parser(name = "Response")
open class ResultParser<T> : TypeParser<T> {
    constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        val result: BaseResult<T> = Converter.convertTo(response, BaseResult::class, *types) as BaseResult<T>
        val data = result.data
        // Success needs code 0 and non-null data; for example, code 0 with null data still throws,
        // carrying "0" as the exception code.
        if (result.code != 0 || data == null) {
            throw ParseException(result.code.toString(), result.msg, response)
        }

        return data
    }
}
