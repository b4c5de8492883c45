/*
 * Stand-in for the media upload server that MediaUploader posts to (the admin types its address
 * on the dashboard). It runs on this machine: each POST that carries a Bearer token has its body
 * stored as a file in [folder], and the answer is {"url": "<that file's file:// URL>"}; a POST
 * without a token gets 401 with an "error" text.
 */
package stubs.upload

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID

class UploadServer(private val folder: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The address to give MediaUploader, e.g. http://127.0.0.1:41234/upload. */
    val url get() = "http://127.0.0.1:${server.address.port}/upload"

    init {
        folder.mkdirs()
        server.createContext("/upload") { exchange ->
            val authorized = exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") == true
            val (code, body) = if (exchange.requestMethod != "POST" || !authorized) {
                exchange.requestBody.readBytes()
                401 to JSONObject().put("error", "Sign in to upload")
            } else {
                val ext = if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("video/") == true) "mp4" else "jpg"
                val file = File(folder, "${UUID.randomUUID()}.$ext")
                exchange.requestBody.use { input -> file.outputStream().use { input.copyTo(it) } }
                200 to JSONObject().put("url", "file://${file.absolutePath}")
            }
            val bytes = body.toString().toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
