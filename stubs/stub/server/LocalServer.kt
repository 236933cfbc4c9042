// Stand-in for the app's own servers (feedback API and speed-test host): a small HTTP server on this machine.
package stub.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves loopback HTTP once start() runs: /ping answers pong, /download streams as many filler
 * bytes as its size query asks, and POST /api/feedback stores each body and puts feedbackCode
 * inside an always-200 JSON reply.
 */
object LocalServer {
    /** Every feedback body received, as JSON text, oldest first. */
    val feedbacks = CopyOnWriteArrayList<String>()
    /** The code the feedback answer carries. */
    @Volatile var feedbackCode = 200
    private var server: HttpServer? = null

    @Synchronized
    fun start(port: Int) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 16).apply {
            createContext("/ping") { it.reply(200, "pong".toByteArray()) }
            createContext("/download") { download(it) }
            createContext("/api/feedback") { feedback(it) }
            executor = java.util.concurrent.Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun download(ex: HttpExchange) {
        val size = Regex("size=(\\d+)").find(ex.requestURI.rawQuery ?: "")?.groupValues?.get(1)?.toLong() ?: 0L
        ex.responseHeaders.add("Content-Type", "application/octet-stream")
        ex.sendResponseHeaders(200, size)
        val chunk = ByteArray(8192) { it.toByte() }
        ex.responseBody.use { out ->
            var left = size
            while (left > 0) {
                val n = minOf(left, chunk.size.toLong()).toInt()
                out.write(chunk, 0, n)
                left -= n
            }
        }
    }

    private fun feedback(ex: HttpExchange) {
        if (ex.requestMethod != "POST") return ex.reply(405, ByteArray(0))
        feedbacks.add(ex.requestBody.readBytes().toString(Charsets.UTF_8))
        val code = feedbackCode
        val body = if (code == 200) "{\"code\":200,\"data\":\"反馈已收到(${feedbacks.size})\",\"message\":\"success\"}"
        else "{\"code\":$code,\"data\":null,\"message\":\"服务器错误 $code\"}"
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.reply(200, body.toByteArray())
    }

    private fun HttpExchange.reply(status: Int, bytes: ByteArray) {
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
