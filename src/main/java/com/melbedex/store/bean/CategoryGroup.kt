/*
 * Gson-mapped entry of Category.list with a name, an icon and a Double sequenceNo; keys the JSON
 * omits keep these field defaults.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class CategoryGroup(
    @SerializedName("channelId")
    val channelId: Long = 0,
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("icon")
    val icon: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,
    @SerializedName("updateTime")
    val updateTime: String = ""
)
