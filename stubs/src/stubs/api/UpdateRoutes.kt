// API stand-in routes for the store's own version and the updates of installed apps.
package stubs.api

import com.google.gson.JsonObject

fun ApiServer.updateRoutes() {
    // The newest version of the store; the app compares its appCode with its own.
    route("/api/homepage/checkVersion") { ok(list("versions").maxByOrNull { it.get("appCode").asInt }) }
    // The body is a JSON array of installed apps (packageName, versionName, versionCode).
    route("/api/homepage/count") { call -> ok(updates(call).size) }
    route("/api/homepage/updateList") { call -> ok(array(updates(call))) }
}

/** The data's apps that are installed (as posted) in an older version. */
private fun ApiServer.updates(call: ApiServer.Call): List<JsonObject> {
    val installed = call.body.takeIf { it.isJsonArray }?.asJsonArray
        ?.filter { it.isJsonObject && it.asJsonObject.has("packageName") }
        ?.associate { it.asJsonObject.get("packageName").asString to (it.asJsonObject.get("versionName")?.asString ?: "") }
        ?: emptyMap()
    return list("apps").filter { app ->
        val posted = installed[app.get("packageName").asString]
        posted != null && compareVersions(app.get("version").asString, posted) > 0
    }
}

/** Compares dotted version names part by part as numbers ("1.10" > "1.9"); a missing part counts as 0. */
private fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = (x.getOrElse(i) { 0 }).compareTo(y.getOrElse(i) { 0 })
        if (c != 0) return c
    }
    return 0
}
