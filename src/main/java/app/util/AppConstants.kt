/*
 * Groups string keys, section and banner identifiers, a banner type code, an invalid-id value of
 * -1 and a fixed external-storage directory path.
 */
package app.util

object AppConstants {
    const val URI_SHOW_TITLE = "uriShowTitle"
    const val URI_HIDE_TITLE = "uriHideTitle"

    const val TYPE_KEY = "TYPE"
    const val BANNER_TYPE_ID = 2

    const val BANNER_01 = "BANNER-01"
    const val BANNER_02 = "BANNER-02"
    const val BANNER_03 = "BANNER-03"
    const val BANNER_04 = "BANNER-04"

    const val COMMON_01 = "COMMON-01"
    const val COMMON_02 = "COMMON-02"
    const val COMMON_03 = "COMMON-03"
    const val RANKING = "RANKING"

    const val INVALID_ID = -1

    const val SDCARD_ROOT_DIR = "/sdcard/melbedex"

}
