package com.melbedex.store.bean

import android.graphics.drawable.Drawable

/**
 * An installed app. The icon is for display only and stays out of the JSON posted to the server.
 */
class AppInfo(
    var name: String = "",
    @Transient var icon: Drawable? = null,
    var packageName: String = "",
    var versionName: String = "",
    var versionCode: Int = 0
)
