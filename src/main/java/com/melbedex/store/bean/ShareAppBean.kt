package com.melbedex.store.bean

/**
 * An entry of a share list: type 0 is a folder (folderName, its apps in opAppEntityList), any
 * other type an app. state as in AppDetails; isDownloading while its download runs.
 */
class ShareAppBean(
    val type: Int = 1,
    val folderName: String = "",
    val opAppEntityList: List<ShareAppBean> = emptyList(),
    val appName: String = "",
    val packageName: String = "",
    val version: String = "",
    val appIcon: String = "",
    val apkDownloadAddress: String = "",
    var state: Int = 0,
    var isDownloading: Boolean = false
)
