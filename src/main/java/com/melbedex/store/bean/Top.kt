package com.melbedex.store.bean

/** A button of the main screen's top row: icon, icon when focused, name and badge count. */
data class Top(
    val icon: Int,
    val focIcon: Int,
    val name: String,
    var num: Int = 0
)
