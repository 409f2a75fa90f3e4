package app.common

import android.net.Uri

/** Events a page sends to its host activity as a Uri (e.g. "uriHideTitle", "uriShowTitle"). */
object UriEventBus {
    fun interface OnUriEventListener {
        fun onUriEvent(uri: Uri?)
    }
}
