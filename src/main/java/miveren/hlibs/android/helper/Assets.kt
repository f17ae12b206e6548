package miveren.hlibs.android.helper

import java.io.InputStream

/**
 * Stream helpers (part of the miveren.hlibs helper library).
 */
object Assets {
    /** Reads the whole stream as UTF-8 text; the caller closes the stream. */
    @JvmStatic
    fun readInputStream(stream: InputStream): String = stream.bufferedReader(Charsets.UTF_8).readText()
}
