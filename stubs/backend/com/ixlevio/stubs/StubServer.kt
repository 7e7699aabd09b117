// Stand-in for the fleet backend, which can't be had here: a small HTTP server on a free loopback port
// that serves the ApiService endpoints the app's jobs call. It keeps its state in memory, seeded from
// stubs/backend/seed.json, and computes every answer from that state and the request. Tests and the
// README's start command run it in-process; start() points the app's `loco.api.base_url` setting at it.
package com.ixlevio.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubRequest(val method: String, val path: List<String>, val query: Map<String, List<String>>, val body: JsonElement) {
    fun q(name: String): String? = query[name]?.firstOrNull()
    fun qInt(name: String, default: Int) = q(name)?.toIntOrNull() ?: default
    fun obj(): JsonObject = body as? JsonObject ?: JsonObject()
}

class StubError(val code: Int, message: String) : Exception(message)

open class StubServer(seed: File = File("stubs/backend/seed.json")) : AutoCloseable {
    protected val gson = Gson()
    val db: JsonObject = seed.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val routes = mutableListOf<Triple<String, List<String>, (StubRequest, Map<String, String>) -> Any?>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://localhost:${server.address.port}/"

    protected fun route(method: String, pattern: String, handler: (StubRequest, Map<String, String>) -> Any?) {
        routes += Triple(method, pattern.split('/'), handler)
    }

    fun start(): StubServer {
        server.createContext("/") { handle(it) }
        server.start()
        System.setProperty("loco.api.base_url", baseUrl)
        return this
    }

    override fun close() = server.stop(0)

    /** The seeded collection [name], by reference: handlers change it in place. */
    fun table(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }

    fun find(name: String, id: Long): JsonObject =
        table(name).map { it.asJsonObject }.firstOrNull { it["id"]?.asLong == id } ?: throw StubError(404, "$name $id not found")

    fun nextId(name: String): Long = (table(name).maxOfOrNull { it.asJsonObject["id"]?.asLong ?: 0L } ?: 0L) + 1

    private fun handle(ex: HttpExchange) {
        val (code, answer) = try {
            val path = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.map {
                val kv = it.split('=', limit = 2)
                URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
            }.groupBy({ it.first }, { it.second })
            val text = ex.requestBody.reader().readText()
            val req = StubRequest(ex.requestMethod, path, query, if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text))
            val match = routes.firstNotNullOfOrNull { (method, pattern, handler) ->
                if (method != ex.requestMethod || pattern.size != path.size) return@firstNotNullOfOrNull null
                val params = mutableMapOf<String, String>()
                val ok = pattern.indices.all { i ->
                    val p = pattern[i]
                    if (p.startsWith("{")) { params[p.trim('{', '}')] = path[i]; true } else p == path[i]
                }
                if (ok) handler to params else null
            } ?: throw StubError(404, "no endpoint ${ex.requestMethod} ${ex.requestURI.path}")
            200 to gson.toJson(match.first(req, match.second))
        } catch (e: Exception) {
            (if (e is StubError) e.code else 500) to gson.toJson(mapOf("data" to mapOf("error_message" to e.message), "message" to e.message))
        }
        val bytes = answer.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
