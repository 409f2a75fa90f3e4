package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * A group of a channel page: one row, headed by [name], whose [type] (AppConstants BANNER-01..04,
 * COMMON-01..03, RANKING) picks how its items are shown.
 */
data class ChannelGroup(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("channelId")
    val channelId: Long = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,
    @SerializedName("channelGroupDetailsList")
    val channelGroupDetailsList: List<ChannelGroupDetails> = emptyList()
)
