/*
 * Gson-mapped category carrying its nested CategoryGroup entries in list, with defaults for keys
 * the JSON omits.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("isDefault")
    val isDefault: Int = 0,
    @SerializedName("list")
    val list: List<CategoryGroup> = listOf(),
    @SerializedName("name")
    val name: String = "",
    @SerializedName("sequenceNo")
    val sequenceNo: Double = 0.0,
    @SerializedName("updateTime")
    val updateTime: Any? = Any()
)
