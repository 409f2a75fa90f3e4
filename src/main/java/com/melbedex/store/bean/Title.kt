package com.melbedex.store.bean

import java.io.Serializable

/** A channel: a tab of the main screen. `isDefault` 1 marks the tab selected at start. */
data class Title(
    val id: Long = 0,
    val name: String = "",
    private val isDefault: Int = 0
) : Serializable {
    fun isDefault() = isDefault
}
