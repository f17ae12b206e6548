package miveren.hlibs.android

import java.net.HttpURLConnection
import java.net.URL

class Web {
    /**
     * POSTs body as JSON to url on the calling thread and returns the response text. Any failure
     * (no connection, TLS, an HTTP error status) gives "".
     */
    fun JSONSync(url: String, body: String): String {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            ""
        }
    }
}
