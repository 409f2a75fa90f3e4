// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), which no registry serves:
// a plain no-op, as nothing here collects analytics.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {

    /** Umeng would save its session before the process is killed; there is nothing to save. */
    @JvmStatic
    fun onKillProcess(context: Context) {
    }
}
