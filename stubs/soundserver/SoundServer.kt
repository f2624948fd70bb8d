// Stands in for the sound CDN (not reachable): serves the files put in its map over HTTP on this machine.
package soundserver

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class SoundServer(val port: Int = PORT) {
    /** Path without the leading slash → body; anything else answers 404. */
    val files: MutableMap<String, ByteArray> = ConcurrentHashMap()
    private var server: HttpServer? = null

    fun start(): SoundServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex ->
            val body = files[ex.requestURI.path.removePrefix("/")]
            if (body == null) {
                ex.sendResponseHeaders(404, -1)
            } else {
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            ex.close()
        }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    companion object {
        /** The port the asset doc/sound_info's baseUrl names. */
        const val PORT = 18765
    }
}
