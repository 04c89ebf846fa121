/*
 * Checks ValidateUtils' phone, password and Chinese-text checks, including null and empty input.
 */
package com.zenvaro.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ValidateUtilsTest {
    @Test
    fun phoneNumbersAreMainlandMobiles() {
        assertTrue(ValidateUtils.isValidPhone("13812345678"))
        assertTrue(ValidateUtils.isPhoneNumber("19912345678"))
        // isValidPhone rejects the 12 prefix, but isPhoneLike accepts the same number.
        assertFalse(ValidateUtils.isValidPhone("12812345678"))
        assertFalse(ValidateUtils.isValidPhone("1381234567"))
        // Spaces are not stripped before matching.
        assertFalse(ValidateUtils.isValidPhone("138 1234 5678"))
        assertFalse(ValidateUtils.isValidPhone(null))
        assertTrue(ValidateUtils.isPhoneLike("12812345678"))
    }

    @Test
    fun passwordsOfOnlyDigitsOrOnlyLettersAreCaught() {
        assertTrue(ValidateUtils.isAllDigits("12345678"))
        assertTrue(ValidateUtils.isAllLetters("abcdEFGH"))
        assertFalse(ValidateUtils.isAllDigits("1234abcd"))
        assertFalse(ValidateUtils.isAllLetters("1234abcd"))
        // An empty string is neither all digits nor all letters.
        assertFalse(ValidateUtils.isAllDigits(""))
        assertFalse(ValidateUtils.isAllLetters(null))
    }

    @Test
    fun chineseText() {
        assertTrue(ValidateUtils.isChinese("张三"))
        // isChinese needs every character to be Chinese, while containsChinese needs only one.
        assertFalse(ValidateUtils.isChinese("张3"))
        assertTrue(ValidateUtils.containsChinese("Lenovo 平板"))
        assertFalse(ValidateUtils.containsChinese("Lenovo"))
    }
}
