// API stand-in routes for remote push (apps pushed to a device code) and share codes.
package stubs.api

fun ApiServer.shareRoutes() {
    // The apps pushed to the device code; none for an unknown code.
    route("/api/opremoteapp/list") { call ->
        val code = call.param("deviceCode")
        val ids = list("remotePush").filter { it.get("deviceCode").asString == code }.flatMap { it.getAsJsonArray("appIds") }
        ok(list("apps").filter { it.get("id") in ids })
    }
    // The share's folders (type 0, their apps in opAppEntityList) and apps.
    route("/api/homepage/shareAppList") { call ->
        val share = list("shares").firstOrNull { it.get("code").asString == call.param("code") }
        if (share == null) fail(1, "分享码不存在") else ok(share.getAsJsonArray("list"))
    }
}
