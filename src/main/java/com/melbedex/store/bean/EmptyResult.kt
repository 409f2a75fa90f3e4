/*
 * Response with a status code and a message but no payload.
 */
package com.melbedex.store.bean

data class EmptyResult(
    val code: Int = 0,
    val msg: String = ""
) {

    /**
     * Zero means success.
     */
    fun isSuccess() = code == 0
}
