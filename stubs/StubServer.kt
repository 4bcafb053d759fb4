/*
 * Stand-in for the school's server (not the real one): its materials are kept in memory, loaded
 * from stubs/materials.json ("{base}" there becomes this server's address), and it serves the files
 * in stubs/files. Run on its own with a port as the argument, or in-process with port 0.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(port: Int) {
    val server: HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0)
    val url = "http://localhost:${server.address.port}/"
    val materials: MutableList<MutableMap<String, String>> = Gson().fromJson(
        File("stubs/materials.json").readText().replace("{base}", url),
        object : TypeToken<MutableList<MutableMap<String, String>>>() {}.type)

    init {
        server.createContext("/files/") { send(it, 200, File("stubs" + it.requestURI.path).readBytes()) }
        server.createContext("/study_material") { exchange ->
            val form = (exchange.requestURI.rawQuery ?: "") + "&" + exchange.requestBody.reader().readText()
            val params = form.split("&").filter { "=" in it }.associate {
                it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
            }
            val path = exchange.requestURI.path
            synchronized(materials) {
                if (path == "/study_material") return@createContext reply(exchange, materials.filter { it["folder"] == params["folder_id"] })
                val material = materials.find { it["id"] == params["id"] }
                    ?: return@createContext send(exchange, 404, "No such material".toByteArray())
                val left = material["remaining_attempts"]!!.toInt()
                val limited = material["attempts"] != "0"
                when (path) {
                    "/study_material/view" ->
                        if (limited && left <= 0) send(exchange, 403, "No attempts left".toByteArray())
                        else {
                            if (limited) material["remaining_attempts"] = "${left - 1}"
                            reply(exchange, material)
                        }
                    "/study_material/delete" -> reply(exchange, materials.remove(material))
                    "/study_material/rename" -> {
                        material["name"] = params["name"]!!
                        reply(exchange, material)
                    }
                    else -> send(exchange, 404, "Unknown call".toByteArray())
                }
            }
        }
        server.start()
    }

    private fun reply(exchange: HttpExchange, body: Any) {
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, 200, Gson().toJson(body).toByteArray())
    }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}

fun main(args: Array<String>) = println("The school's server stand-in is at " + StubServer(args[0].toInt()).url)
