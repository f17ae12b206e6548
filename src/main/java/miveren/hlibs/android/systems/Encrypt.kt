package miveren.hlibs.android.systems

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class Encrypt {

    companion object {
        private const val SALT_SIZE = 16
        private const val IV_SIZE = 12
        private const val ITERATIONS = 65536

        private fun key(password: String, salt: ByteArray): SecretKeySpec {
            val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            return SecretKeySpec(factory.generateSecret(spec).encoded, "AES")
        }

        /**
         * AES-256/GCM with a key derived from password by PBKDF2 and a fresh random salt. The
         * result is salt (16 bytes), IV (12 bytes), then the ciphertext with its tag.
         */
        fun encrypt(password: String, data: ByteArray): ByteArray {
            val random = SecureRandom()
            val salt = ByteArray(SALT_SIZE).also { random.nextBytes(it) }
            val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), GCMParameterSpec(128, iv))
            return salt + iv + cipher.doFinal(data)
        }

        /**
         * Reverses encrypt. A wrong password (or altered data) fails the GCM tag check and throws.
         */
        fun decrypt(password: String, data: ByteArray): ByteArray {
            val salt = data.copyOfRange(0, SALT_SIZE)
            val iv = data.copyOfRange(SALT_SIZE, SALT_SIZE + IV_SIZE)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key(password, salt), GCMParameterSpec(128, iv))
            return cipher.doFinal(data, SALT_SIZE + IV_SIZE, data.size - SALT_SIZE - IV_SIZE)
        }
    }
}
