package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

/**
 * 代表一个完整的VIP信息对象。
 */
data class VipBean(
    @SerializedName("title")
    val title: String = "", // VIP名称

    @SerializedName("originalPrice")
    val originalPrice: String = "", // 原价

    @SerializedName("currentPrice")
    val currentPrice: String = "", // 现价

    @SerializedName("icon")
    val icon: String = "", // 图标

    @SerializedName("receiveRules")
    val receiveRules: String = "", // 领取规则

    @SerializedName("purchaseLink")
    val purchaseLink: String = "", // 购买链接

    @SerializedName("sortOrder")
    val sortOrder: Int = -1, // 展示顺位

    @SerializedName("status")
    val status: Int = -1,  // 状态

    var checked: Boolean = false // 是否选中

)
