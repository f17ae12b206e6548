package miveren.hlibs.android.helper

import java.security.SecureRandom

/**
 * Random helpers (stands in for the missing miveren.hlibs helper; written from its callers).
 */
object Random {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /** A string of length letters and digits drawn from SecureRandom. */
    @JvmStatic
    fun getRandomString(length: Int): String = String(CharArray(length) { CHARS[random.nextInt(CHARS.length)] })
}
