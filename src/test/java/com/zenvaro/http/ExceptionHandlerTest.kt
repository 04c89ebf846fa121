/*
 * Checks how ExceptionHandler.handleException maps a Throwable to an ApiException code and how an
 * app-installed handler is told about it. Network, timeout, HTTP, parse and unknown failures each
 * get a code constant. An HTTP error body in the server's envelope form supplies its own code and
 * message. setHandler installs static state shared across tests, which tearDown clears after each
 * one.
 */
package com.zenvaro.http

import com.google.gson.JsonSyntaxException
import com.zenvaro.http.exception.ApiException
import com.zenvaro.http.exception.ExceptionHandler
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ExceptionHandlerTest {
    /**
     * Builds the Retrofit HttpException that a failed call would throw, with the given status and
     * a JSON-typed body.
     */
    private fun httpError(status: Int, body: String) =
        HttpException(Response.error<Any>(status, ResponseBody.create(MediaType.parse("application/json"), body)))

    @After
    fun tearDown() = ExceptionHandler.setHandler(null)

    @Test
    fun networkFailures() {
        assertEquals(ExceptionHandler.NETWORK, ExceptionHandler.handleException(UnknownHostException("x")).code)
        assertEquals(ExceptionHandler.NETWORK, ExceptionHandler.handleException(ConnectException()).code)
        assertEquals(ExceptionHandler.TIMEOUT, ExceptionHandler.handleException(SocketTimeoutException()).code)
    }

    @Test
    fun httpErrorWithoutServerCode() {
        val e = ExceptionHandler.handleException(httpError(500, "<html>oops</html>"))
        assertEquals(ExceptionHandler.HTTP, e.code)
        // A body that is not the JSON envelope leaves the code at HTTP and is kept word for word.
        assertEquals("<html>oops</html>", e.body)
    }

    @Test
    fun serverErrorBodyGivesTheServerCodeAndKeepsTheBody() {
        val body = """{"success":false,"code":215002024,"msg":"课程已锁定","data":{"lock":1}}"""
        val e = ExceptionHandler.handleException(httpError(400, body))
        // The code comes from the body's "code" field, not from the 400 status.
        assertEquals(215002024, e.code)
        assertEquals("课程已锁定", e.errorMessage)
        assertEquals(body, e.body)
    }

    @Test
    fun apiExceptionsPassAndOthersAreUnknownOrParse() {
        val own = ApiException(-10002)
        // An ApiException comes back as the same object, not wrapped.
        assertSame(own, ExceptionHandler.handleException(own))
        assertEquals(ExceptionHandler.PARSE, ExceptionHandler.handleException(JsonSyntaxException("x")).code)
        assertEquals(ExceptionHandler.UNKNOWN, ExceptionHandler.handleException(IllegalStateException()).code)
    }

    @Test
    fun theAppHandlerUploadsUnknownErrorsAndRedirectsOn401() {
        val calls = mutableListOf<String>()
        ExceptionHandler.setHandler(object : ExceptionHandler {
            override fun redirectOnError(throwable: Throwable) { calls += "redirect" }
            override fun handleException(throwable: Throwable, upload: Boolean) { calls += "handle:$upload" }
            override fun toApiException(throwable: Throwable?): ApiException? = null
        })
        ExceptionHandler.handleException(IllegalStateException())
        ExceptionHandler.handleException(UnknownHostException())
        ExceptionHandler.handleException(httpError(401, "{}"))
        // Only the unknown failure is passed on with upload true. For the 401, redirectOnError is
        // called before handleException.
        assertEquals(listOf("handle:true", "handle:false", "redirect", "handle:false"), calls)
    }
}
