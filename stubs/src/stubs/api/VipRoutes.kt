// API stand-in routes for the VIP plans.
package stubs.api

fun ApiServer.vipRoutes() {
    route("/api/ljproducts/page") { ok(list("plans").sortedBy { it.get("sortOrder")?.asInt ?: 0 }) }
}
