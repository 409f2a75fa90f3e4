/*
 * Formats an epoch timestamp, in seconds when isMs is false, with SimpleDateFormat. Zero or an
 * invalid pattern yields an empty string.
 */
package app.ui.item

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.formatTime(
    format: String = "yyyy-MM-dd HH:mm:ss",
    isMs: Boolean = true
): String {
    if (this == 0L)
        return ""

    val date = Date(this * if (isMs) 1 else 1000)
    return try {
        SimpleDateFormat(format, Locale.getDefault()).format(date)
    } catch (e: Exception) {
        ""
    }
}
