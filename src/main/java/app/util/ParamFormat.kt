package app.util

import com.yanzhenjie.andserver.util.MultiValueMap

/** Request parameters as text, e.g. `a=1&b=2,3`. */
fun MultiValueMap<String, String>.format(): String =
    entries.joinToString("&") { "${it.key}=${it.value.joinToString(",")}" }
