// API stand-in routes for the main screen's channels (title tabs) and the groups of a channel.
package stubs.api

fun ApiServer.channelRoutes() {
    route("/api/homepage/channel") { ok(list("channels").sortedBy { it.get("sequenceNo")?.asDouble ?: 0.0 }) }
    // The groups of the channel, in order, each with its items.
    route("/api/homepage/channelGroup") { call ->
        ok(list("channelGroups").filter { it.get("channelId").asString == call.param("channelId") }
            .sortedBy { it.get("sequenceNo")?.asDouble ?: 0.0 })
    }
}
