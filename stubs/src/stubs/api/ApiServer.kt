// Stand-in for the store's API server, which can't be had: a small HTTP server on loopback that
// serves every path the app calls from the data file it ships (stubs/resources/api-data.json),
// speaking the app's protocol as CryptoInterceptor defines it (bodies AES/CBC/PKCS5 + Base64 both
// ways). Routes live in the *Routes.kt files beside this one.
package stubs.api

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ApiServer(port: Int = System.getProperty("api.port")?.toInt() ?: DEFAULT_PORT) {

    /** A request's parameters (from the query, a form or a JSON object) and its parsed body. */
    class Call(val body: JsonElement) {
        fun param(name: String): String? =
            if (body.isJsonObject) body.asJsonObject.get(name)?.takeUnless { it.isJsonNull }?.asString else null
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}/"
    val data: JsonObject = JsonParser.parseString(
        ApiServer::class.java.getResource("/api-data.json")!!.readText().replace("\${base}", baseUrl)
    ).asJsonObject
    private val routes = HashMap<String, (Call) -> Any?>()

    /** Downloads recorded by /api/statistics/saveAppDownloads, per app id. */
    val downloads = ConcurrentHashMap<String, Int>()

    init {
        vipRoutes()
        updateRoutes()
        shareRoutes()
        detailsRoutes()
        searchRoutes()
        channelRoutes()
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path.trimStart('/')] = handler
    }

    fun start(): ApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        if (path.startsWith("files/")) {
            return reply(exchange, 200, fileBytes(path.removePrefix("files/")))
        }
        val handler = routes[path] ?: return reply(exchange, 404, gson.toJson(fail(404, "no such path: $path")).toByteArray())
        val raw = exchange.requestBody.readBytes()
        val text = if (raw.isEmpty()) "" else String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(raw)))
        val query = exchange.requestURI.rawQuery
        val body = when {
            text.startsWith("{") || text.startsWith("[") -> JsonParser.parseString(text)
            else -> JsonObject().apply {
                (listOfNotNull(query) + text).joinToString("&").split("&").filter { it.contains("=") }.forEach {
                    addProperty(URLDecoder.decode(it.substringBefore("="), "UTF-8"), URLDecoder.decode(it.substringAfter("="), "UTF-8"))
                }
            }
        }
        val answer = try {
            handler(Call(body))
        } catch (e: Exception) {
            fail(500, e.message ?: e.toString())
        }
        reply(exchange, 200, gson.toJson(answer).toByteArray())
    }

    private fun reply(exchange: HttpExchange, status: Int, plain: ByteArray) {
        val bytes = Base64.getEncoder().encode(crypt(Cipher.ENCRYPT_MODE, plain))
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** A small file for each download address: its name repeated to 16 KiB. */
    private fun fileBytes(name: String): ByteArray {
        val unit = "$name\n".toByteArray()
        return ByteArray(16 * 1024) { unit[it % unit.size] }
    }

    // Helpers for the route files.
    fun list(key: String): List<JsonObject> = data.getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

    fun ok(data: Any?) = mapOf("code" to 0, "msg" to "success", "data" to data)

    fun okList(data: Any?, list: Any?) = mapOf("code" to 0, "msg" to "success", "data" to data, "list" to list)

    fun fail(code: Int, msg: String) = mapOf("code" to code, "msg" to msg)

    fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    companion object {
        const val DEFAULT_PORT = 18080
        private val gson = Gson()
        private val KEY = "PLACEHOLDER_KEY_".toByteArray()

        fun crypt(mode: Int, bytes: ByteArray): ByteArray = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(mode, SecretKeySpec(KEY, "AES"), IvParameterSpec(KEY))
            doFinal(bytes)
        }
    }
}
