/*
 * Gson-mapped record linked to a channel group through channelGroupId, holding the showName,
 * showIcon, showPic and recommendLan strings with a Double sequenceNo.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class ChannelGroupDetails(
    @SerializedName("channelGroupId")
    val channelGroupId: Long = 0,
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("recommendLan")
    val recommendLan: String = "",
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,
    @SerializedName("showIcon")
    val showIcon: String = "",
    @SerializedName("showName")
    val showName: String = "",
    @SerializedName("showPic")
    val showPic: String = "",
    @SerializedName("type")
    val type: Long = 0,
    @SerializedName("typeId")
    val typeId: Long = 0,
    @SerializedName("updateTime")
    val updateTime: String = ""
)
