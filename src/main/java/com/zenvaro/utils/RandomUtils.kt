package com.zenvaro.utils

import kotlin.random.Random

object RandomUtils {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    /** length random letters and digits. */
    @JvmStatic
    fun randomString(length: Int): String = (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")

    /** A random int in [from, until). */
    @JvmStatic
    fun randomInt(from: Int, until: Int): Int = Random.nextInt(from, until)
}
