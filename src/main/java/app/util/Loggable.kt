package app.util

import android.content.pm.ApplicationInfo
import com.melbedex.store.app.App

/**
 * Gives a class a log tag: its simple name, cut to the 23 characters Android allows; and
 * [debug], true when the app is a debuggable build.
 */
interface Loggable {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)

    val debug: Boolean
        get() = App.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
