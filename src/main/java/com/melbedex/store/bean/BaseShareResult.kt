/*
 * Generic response wrapper with a status code, a message, a user name and a payload of type T.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class BaseShareResult<T>(
    val code: Int =  0,
    val msg: String = "",
    val userName:String,
    @SerializedName(value = "data", alternate = ["ljAppAdvert"]) val data: T
) {

    /**
     * Only a code of 0 counts as success.
     */
    fun isSuccess() = code == 0
}
