/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, reading the key text from
 * a raw resource on every call. Both methods derive the key and IV the same way from that text, so
 * decrypt only recovers output that encrypt made with the same resource. encrypt returns unpadded
 * single-line Base64 and lets cipher exceptions propagate, while decrypt returns an empty string
 * on any failure.
 */
package com.talredor.compensa.domain.security

import android.content.Context
import android.util.Base64
import android.util.Base64.NO_PADDING
import android.util.Base64.NO_WRAP
import com.talredor.compensa.R
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CryptManager(private val context: Context) {
    fun encrypt(text: String): String {
        val key = readKey()

        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val keyCode = key.toByteArray(charset = charset("UTF-8"))
        val secretKey = SecretKeySpec(keyCode, "AES")

        val ivParam = ByteArray(16)

        System.arraycopy(
            keyCode,
            0,
            ivParam,
            0,
            if (keyCode.size > 16) 16 else keyCode.size
        )

        // The key bytes also serve as the IV
        val iv = IvParameterSpec(keyCode)

        // init only succeeds when the key text is exactly 16 UTF-8 bytes, because those bytes are
        // also the IV and CBC needs a 16-byte IV.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)

        val encryptedData = cipher.doFinal(text.toByteArray(charset = charset("UTF-8")))
        // For example, a 5-byte text pads to one 16-byte block, which encodes to 22 characters
        // once the trailing padding is dropped.
        return Base64.encodeToString(encryptedData, NO_PADDING or NO_WRAP)
    }

    fun decrypt(text: String): String {
        try {
            val key = readKey()

            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keyCode = key.toByteArray(charset = charset("UTF-8"))
            val secretKey = SecretKeySpec(keyCode, "AES")

            val ivParam = ByteArray(16)

            System.arraycopy(keyCode, 0, ivParam, 0, if (keyCode.size > 16) 16 else keyCode.size)

            // The key bytes also serve as the IV
            val iv = IvParameterSpec(keyCode)

            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)

            return String(cipher.doFinal(Base64.decode(text, NO_PADDING or NO_WRAP)))
        } catch (ex: Exception) {
            // Bad Base64, a wrong or missing key and padding errors all end here alike.
            return ""
        }
    }

    // Reads the AES key from a raw resource; returns an empty string on failure
    private fun readKey(): String {
        try {
            context.resources.openRawResource(R.raw.how_to).use { inputStream ->
                val out = ByteArray(inputStream.available())
                inputStream.read(out)
                return String(out)
            }
        } catch (ex: Exception) {
            return ""
        }
    }
}
