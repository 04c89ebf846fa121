package com.zenvaro.utils

/** Checks on user input: phone numbers, emptiness, digits/letters only, Chinese text. */
object ValidateUtils {
    private val PHONE = Regex("^1[3-9]\\d{9}$")
    private val PHONE_LIKE = Regex("^1\\d{10}$")

    /** A mainland mobile number: 11 digits, 1 then 3-9. */
    @JvmStatic fun isValidPhone(text: CharSequence?): Boolean = text != null && PHONE.matches(text)
    @JvmStatic fun isPhoneNumber(text: CharSequence?): Boolean = isValidPhone(text)

    /** 11 digits starting with 1: worth offering as a phone number. */
    @JvmStatic fun isPhoneLike(text: CharSequence?): Boolean = text != null && PHONE_LIKE.matches(text)

    @JvmStatic fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
    @JvmStatic fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** Not empty and only 0-9. */
    @JvmStatic fun isAllDigits(text: CharSequence?): Boolean = !text.isNullOrEmpty() && text.all { it in '0'..'9' }

    /** Not empty and only a-z, A-Z. */
    @JvmStatic
    fun isAllLetters(text: CharSequence?): Boolean = !text.isNullOrEmpty() && text.all { it in 'a'..'z' || it in 'A'..'Z' }

    private fun han(c: Char) = c in '\u4e00'..'\u9fa5'

    /** Not empty and only Chinese characters. */
    @JvmStatic fun isChinese(text: CharSequence?): Boolean = !text.isNullOrEmpty() && text.all(::han)

    @JvmStatic fun containsChinese(text: CharSequence?): Boolean = text?.any(::han) == true
}
