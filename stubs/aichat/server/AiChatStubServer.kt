// Stands in for the remote AI chat server (POST /request, MessageReqData in, BaseResponse with a JSON-string data out).
package aichat.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * A local server for runs and tests: each answer is built from the messages it got (the last
 * question quoted back, with the count of messages sent). No messages → code 311 (cannot answer).
 */
class AiChatStubServer(port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/request") { exchange ->
            val body = exchange.requestBody.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val list = JsonParser.parseString(body).asJsonObject.getAsJsonArray("list")
            val response = JsonObject()
            if (list == null || list.size() == 0) {
                response.addProperty("code", 311)
                response.addProperty("msg", "no question")
            } else {
                val last = list[list.size() - 1].asJsonObject.get("content").asString
                    .replace("%2B", "+").replace("%3D", "=").replace("%26", "&").replace("%23", "#").replace("%25", "%")
                val reply = JsonObject().apply {
                    addProperty("act_type", 4)
                    addProperty("content", "You asked: \"$last\" (${list.size()} message(s) received).")
                }
                val data = JsonObject().apply { add("list", com.google.gson.JsonArray().apply { add(reply) }) }
                response.addProperty("code", 200)
                response.addProperty("message", "success")
                response.addProperty("data", data.toString())
            }
            val bytes = response.toString().toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start(): AiChatStubServer = apply { server.start() }

    fun stop() = server.stop(0)

    companion object {
        /** Runs the server on the given port (default 8765, the setting's default address). */
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = AiChatStubServer(args.firstOrNull()?.toInt() ?: 8765).start()
            println("AI chat stand-in server on ${stub.baseUrl}")
        }
    }
}
