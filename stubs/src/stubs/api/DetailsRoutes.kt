// API stand-in routes for app details, download statistics and categories.
package stubs.api

import com.google.gson.JsonObject

fun ApiServer.detailsRoutes() {
    fun app(id: String?) = list("apps").firstOrNull { it.get("id").asString == id }

    // The app and, as its related apps, the other apps of its category as channel items (type 0).
    route("/api/app/info") { call ->
        val app = app(call.param("id")) ?: return@route fail(1, "应用不存在")
        val related = list("apps").filter { it.get("id") != app.get("id") && app.get("categoryId") != null && it.get("categoryId") == app.get("categoryId") }
            .map {
                JsonObject().apply {
                    add("id", it.get("id"))
                    add("typeId", it.get("id"))
                    addProperty("type", 0)
                    add("showName", it.get("appName"))
                    add("showPic", it.get("entryIcon"))
                    add("showIcon", it.get("appIcon"))
                    add("recommendLan", it.get("recommendLan"))
                }
            }
        okList(app, related)
    }

    route("/api/statistics/saveAppDownloads") { call ->
        val app = app(call.param("appId")) ?: return@route fail(1, "应用不存在")
        app.addProperty("downloads", (app.get("downloads")?.asLong ?: 0) + 1)
        ok(downloads.merge(app.get("id").asString, 1, Int::plus).toString())
    }

    // The category groups holding categories of the channel, each with only those categories.
    route("/api/category/list") { call ->
        val channelId = call.param("channelId")
        ok(list("categories").mapNotNull { group ->
            val items = group.getAsJsonArray("list").filter { it.asJsonObject.get("channelId").asString == channelId }
            if (items.isEmpty()) null else group.deepCopy().apply { add("list", array(items)) }
        })
    }

    route("/api/category/apps") { call ->
        ok(list("apps").filter { it.get("categoryId")?.asString == call.param("categoryId") })
    }
}
