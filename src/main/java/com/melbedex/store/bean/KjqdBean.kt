/*
 * Holds two Int fields and an image URL that Gson maps from JSON keys; missing keys leave 0 or an
 * empty string.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class KjqdBean(
    @SerializedName("imgOpen")
    val imgOpen: Int = 0,
    @SerializedName("imgUrl")
    val imgUrl: String = "",
    @SerializedName("kjqdOpen")
    val kjqdOpen: Int = 0
)
