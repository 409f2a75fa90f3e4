// API stand-in routes for search, recommendations and charts.
package stubs.api

fun ApiServer.searchRoutes() {
    // Apps whose name holds the text, ignoring case.
    route("/api/app/search") { call ->
        val text = call.param("searchName").orEmpty()
        ok(list("apps").filter { it.get("appName").asString.contains(text, ignoreCase = true) })
    }
    // Apps marked for the recommend type (1 hot searches, 3 exit dialog, 4 daily recommendations).
    route("/api/recommend/list") { call ->
        val type = call.param("type")
        ok(list("apps").filter { app -> app.getAsJsonArray("recommendTypes")?.any { it.asString == type } == true })
    }
    route("/api/charts/list") { ok(list("charts")) }
}
