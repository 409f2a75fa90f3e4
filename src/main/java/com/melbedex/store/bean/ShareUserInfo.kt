/*
 * Holds a user name, a file count and a group id read by Gson; missing keys leave zero or an empty
 * string.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class ShareUserInfo(
    @SerializedName("fileCount")
    val fileCount: Long = 0,
    @SerializedName("groupId")
    val groupId: Long = 0,
    @SerializedName("userName")
    val userName: String = ""
)
