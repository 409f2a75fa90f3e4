/*
 * Wraps a payload with a code and message; success means code 0.
 */
package com.melbedex.store.bean

data class BaseResult<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T
) {
    val isSuccess get() = code == 0
}
