package com.melbedex.store.bean

data class DeviceInfo(val key: String, val value: String)
