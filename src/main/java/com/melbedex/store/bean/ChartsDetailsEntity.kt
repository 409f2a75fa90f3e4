package com.melbedex.store.bean

/** One entry of a chart: the app it opens and what the row shows; sort is its place, set by the app. */
class ChartsDetailsEntity(
    val appId: Long = 0,
    val showName: String = "",
    val showPic: String = "",
    val detailsDescription: String = "",
    val score: Float = 0f,
    var sort: Int = 0
)
