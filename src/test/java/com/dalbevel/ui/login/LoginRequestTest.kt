/*
 * Calls loginRequest and sendMessageDataWrapper directly, with no Android runtime or view model,
 * against the rule's server. The tests cover password success and failure, and an SMS code that is
 * refused when altered and accepted as sent.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.zenvaro.http.exception.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import server.ServerRule

/**
 * Runs on the plain JUnit runner, since these calls need no Android classes.
 */
class LoginRequestTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        // Only the base URL is set; no interceptor or stored user is added.
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
    }

    @Test
    fun rightPasswordGivesTheUserWithAToken() = runBlocking {
        val user = loginRequest(true, "xiaoming", "Study2026", "", "")
        assertEquals("xiaoming", user.username)
        assertFalse(user.token.isNullOrEmpty())
    }

    @Test
    fun wrongPasswordGivesTheServerMessage() = runBlocking {
        try {
            loginRequest(true, "xiaoming", "wrong", "", "")
            // fail() runs only if no ApiException was thrown.
            fail()
        } catch (e: ApiException) {
            assertEquals("账号或密码错误", e.msg)
        }
    }

    @Test
    fun smsCodeLoginWithTheSentCodeAndRefusedWithAnotherOne() = runBlocking {
        sendMessageDataWrapper("13800138000", "")
        val code = server.server().lastSmsCode("13800138000")
        try {
            // Appending a digit always yields a string different from the sent code.
            loginRequest(false, "13800138000", code + "1", "", "")
            fail()
        } catch (e: ApiException) {
        }
        // The SMS login for this number resolves to the same account as the password login.
        assertEquals("xiaoming", loginRequest(false, "13800138000", code, "", "").username)
    }
}
