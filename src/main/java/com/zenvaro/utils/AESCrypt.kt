package com.zenvaro.utils

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding with a key and IV taken from the SHA-256 of the app's package name
 * (first and last 16 bytes); cipher text travels as Base64 without line breaks.
 */
object AESCrypt {
    const val ENCRYPT = 0
    const val DECRYPT = 1

    /** mode ENCRYPT: text to Base64 cipher text; DECRYPT: back. Null or undecodable input gives "". */
    @JvmStatic
    fun cryptString(context: Context, text: String?, mode: Int): String {
        if (text == null) return ""
        val hash = MessageDigest.getInstance("SHA-256").digest(context.packageName.toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val op = if (mode == ENCRYPT) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE
        cipher.init(op, SecretKeySpec(hash.copyOfRange(0, 16), "AES"), IvParameterSpec(hash.copyOfRange(16, 32)))
        return try {
            if (mode == ENCRYPT) Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
            else String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)))
        } catch (e: Exception) {
            ""
        }
    }
}
