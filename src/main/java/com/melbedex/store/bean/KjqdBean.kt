package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * The property name img0pen has a digit zero; the annotation keeps the JSON key "imgOpen".
 */
data class KjqdBean(
    @SerializedName("imgOpen")
    val img0pen: Int = 0,
    @SerializedName("imgUrl")
    val imgUrl: String = "",
    @SerializedName("kjqdOpen")
    val kjqdOpen: Int = 0
)
