package com.melbedex.store.bean

/**
 * An app of the store. state: 1 installed, 2 update available, 3 downloaded, 4 not downloaded,
 * 5 downloading, 6 installing, 7 not supported. isChecked starts true: the recommend dialog starts
 * with every app selected.
 */
class AppDetails(
    val id: Long = 0,
    val appName: String = "",
    val packageName: String = "",
    val version: String = "",
    val appIcon: String = "",
    val entryIcon: String = "",
    val apkDownloadAddress: String = "",
    val appSize: String = "",
    val updateTime: String = "",
    val downloads: Long = 0,
    val score: Float = 0f,
    val peopleNum: Int = 0,
    val recommendLan: String = "",
    val detailsDescription: String = "",
    val detailsDescIcon: String = "",
    val detailsBackgroundIcon: String = "",
    val authType: String = "",
    var state: Int = 0,
    var isChecked: Boolean = true
)
