// API stand-in routes for remote push (apps pushed to a device code) and share codes.
package stubs.api

fun ApiServer.shareRoutes() {
    // The apps pushed to the device code; none for an unknown code.
    route("/api/opremoteapp/list") { call ->
        val code = call.param("deviceCode")
        ok(array(list("remotePush").filter { it.get("deviceCode").asString == code }.flatMap { it.getAsJsonArray("apps") }))
    }
    // The share's folders (type 0, their apps in opAppEntityList) and apps.
    route("/api/homepage/shareAppList") { call ->
        val share = list("shares").firstOrNull { it.get("code").asString == call.param("code") }
        if (share == null) fail(1, "分享码不存在") else ok(share.getAsJsonArray("list"))
    }
}

// Issue 4 owns this route; added here only because it was absent. Drop this function and its init
// line if issue 4's route is merged.
fun ApiServer.saveAppDownloadsRoute() {
    route("/api/statistics/saveAppDownloads") { call ->
        downloads.merge(call.param("appId") ?: "", 1, Int::plus)
        ok("success")
    }
}
