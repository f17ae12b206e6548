package miveren.hlibs.android.helper

import java.security.SecureRandom

/**
 * Random helpers (part of the miveren.hlibs helper library).
 */
object Random {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    /** A string of length letters and digits drawn from SecureRandom. */
    @JvmStatic
    fun getRandomString(length: Int): String = String(CharArray(length) { CHARS[random.nextInt(CHARS.length)] })
}
