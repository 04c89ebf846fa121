package com.zenvaro.utils

import java.security.MessageDigest

object Md5Utils {
    /** Lower-case hex MD5 of the text's UTF-8 bytes; null for null. */
    @JvmStatic
    fun getMD5(text: String?): String? = text?.let {
        MessageDigest.getInstance("MD5").digest(it.toByteArray()).joinToString("") { b -> "%02x".format(b) }
    }
}
