package com.melbedex.store.bean

/** An entry of the settings screen: icons for normal and focused, and an optional version after the name. */
class Setting(
    val icon: Int,
    val focIcon: Int,
    val name: String,
    val desc: String,
    val version: String = ""
)
