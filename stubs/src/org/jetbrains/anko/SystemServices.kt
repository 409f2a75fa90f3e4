// Stand-in for Anko's system-service properties (org.jetbrains.anko): activityManager.
package org.jetbrains.anko

import android.app.ActivityManager
import android.content.Context

val Context.activityManager: ActivityManager
    get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
