package app.parser

import com.melbedex.store.bean.BaseResult

import g.d0

import java.io.IOException
import java.lang.reflect.Type

import k.b0.k.k_2
import k.b0.n.d_2

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException

/**
 * 通用数据解析器
 */
@Parser(name = "Response")
open class ResultParser<T> : k_2<T> {
    constructor() : super()

    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override fun a(response: d0): T {
        val result: BaseResult<T> = d_2.c(response, BaseResult::class, *a) as BaseResult<T>
        val data = result.data
        if (result.code != 0 || data == null) {
            throw ParseException(result.code.toString(), result.msg, response)
        }

        return data
    }
}
