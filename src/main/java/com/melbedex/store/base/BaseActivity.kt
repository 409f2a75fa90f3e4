package com.melbedex.store.base

import android.content.pm.ApplicationInfo
import androidx.fragment.app.FragmentActivity
import app.util.Loggable

open class BaseActivity : FragmentActivity(), Loggable {
    override val debug: Boolean
        get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    open fun emptyHook() {
    }
}
