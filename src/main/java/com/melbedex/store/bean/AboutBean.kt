/*
 * Holds five strings that Gson fills from the matching JSON keys. Every parameter has a default,
 * so each key missing from the JSON leaves its field as an empty string.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class AboutBean(
    @SerializedName("description")
    val description: String = "",
    @SerializedName("ljLogoImg")
    val ljLogoImg: String = "",
    @SerializedName("qqGroup")
    val qqGroup: String = "",
    @SerializedName("qrCodeContent")
    val qrCodeContent: String = "",
    @SerializedName("qrCodeTitle")
    val qrCodeTitle: String = ""
)
