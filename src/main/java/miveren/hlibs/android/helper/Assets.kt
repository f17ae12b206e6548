package miveren.hlibs.android.helper

import java.io.InputStream

/**
 * Stream helpers (stands in for the missing miveren.hlibs helper; written from its callers).
 */
object Assets {
    /** Reads the whole stream as UTF-8 text; the caller closes the stream. */
    @JvmStatic
    fun readInputStream(stream: InputStream): String = stream.bufferedReader(Charsets.UTF_8).readText()
}
