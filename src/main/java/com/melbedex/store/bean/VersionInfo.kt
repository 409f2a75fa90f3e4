/*
 * Holds one app version record that Gson fills from JSON through the @SerializedName keys, with
 * the JSON key updateContent landing in content, and passes it between Android components as a
 * Parcelable. The secondary constructor and writeToParcel must keep the same field order.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VersionInfo(
    @SerializedName("apkDownloadAddress") val apkDownloadAddress: String = "",
    @SerializedName("apkPath") val apkPath: String = "",
    @SerializedName("appCode") val appCode: Int = 0,
    @SerializedName("appSize") val appSize: String = "",
    @SerializedName("createTime") val createTime: String = "",
    @SerializedName("id") val id: Long = 0,
    @SerializedName("version") val version: String = "",
    @SerializedName("updateContent") val content: String =""
) : Parcelable {
    /**
     * Reads the fields back in exactly the order writeToParcel writes them. A null string becomes
     * "" so the non-null properties still hold. Moving one read or write without the other shifts
     * every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString()?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apkDownloadAddress)
        parcel.writeString(apkPath)
        parcel.writeInt(appCode)
        parcel.writeString(appSize)
        parcel.writeString(createTime)
        parcel.writeLong(id)
        parcel.writeString(version)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires. createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<VersionInfo> {
        override fun createFromParcel(parcel: Parcel): VersionInfo {
            return VersionInfo(parcel)
        }

        override fun newArray(size: Int): Array<VersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
