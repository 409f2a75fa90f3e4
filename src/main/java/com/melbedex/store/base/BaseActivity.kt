package com.melbedex.store.base

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.util.Loggable

open class BaseActivity : FragmentActivity(), Loggable {
    override val debug: Boolean
        get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    open fun emptyHook() {
    }

    /** Opens the system page where the user lets this app install unknown apps. */
    fun openUnknownSourcesSettings() {
        startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName")))
    }
}
