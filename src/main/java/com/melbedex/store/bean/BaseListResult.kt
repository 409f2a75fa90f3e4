package com.melbedex.store.bean

/**
 * 网络请求返回实体
 */
data class BaseListResult<T, L>(
    val code: Int = 0,
    val msg: String = "",
    val data: T,
    val list: List<L>
)
