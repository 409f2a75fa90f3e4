package com.melbedex.store.base

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.util.Loggable

open class BaseActivity : FragmentActivity(), Loggable {

    open fun emptyHook() {
    }

    /** The system page where the user lets this app install packages. */
    fun openUnknownSourcesSettings() {
        startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:$packageName")))
    }
}
