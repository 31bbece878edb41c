package com.dordenia.common.utils

import java.security.SecureRandom

object RandomUtils {

    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /** length random letters and digits. */
    @JvmStatic
    fun randomString(length: Int): String = String(CharArray(length) { CHARS[random.nextInt(CHARS.length)] })
}
