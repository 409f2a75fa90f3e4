/*
 * Holds a device code and remote settings; remoteUrl uses a fixed default unless the caller passes
 * one.
 */
package com.melbedex.store.bean

data class PushBean(
    val deviceCode: String,
    val remoteOpen: String,
    val remoteUrl: String = "https://store.example/up/"
)
