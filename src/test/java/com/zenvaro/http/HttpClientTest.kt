/*
 * Exercises HttpClient's Retrofit setup against a MockWebServer. Requests to the fixed host in
 * Api.time go to the server named by the dalbevel.server system property, and JSON envelopes are
 * unwrapped to their data. A failed envelope surfaces as an ApiException. setUp sets the property
 * and base URL before any create call, and tearDown clears the property so later tests are not
 * redirected.
 */
package com.zenvaro.http

import com.zenvaro.http.exception.ApiException
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

class HttpClientTest {
    /**
     * A data class, so assertEquals compares by the time value.
     */
    data class Time(val time: Long)

    interface Api {
        @GET("https://api.lessons.example/pub/v1/getSvcTime")
        fun time(@Query("a") a: String): Call<Time>

        @GET
        fun timeAt(@Url url: String): Call<Time>
    }

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        System.setProperty("dalbevel.server", server.url("/").toString())
        HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
    }

    @After
    fun tearDown() {
        System.clearProperty("dalbevel.server")
        server.shutdown()
    }

    @Test
    fun exampleHostsGoToTheConfiguredServerAndDataIsUnwrapped() {
        server.enqueue(MockResponse().setBody("""{"success":true,"code":0,"msg":"","data":{"time":42}}"""))
        val time = HttpClient.create(Api::class.java).time("1 2").execute().body()
        assertEquals(Time(42), time)
        // Only the path and query reach the mock server, and the space in "1 2" arrives encoded as
        // %20.
        assertEquals("/pub/v1/getSvcTime?a=1%202", server.takeRequest().path)
    }

    @Test
    fun otherHostsAreLeftAlone() {
        val other = MockWebServer()
        other.start()
        // A bare body with no envelope is parsed straight into Time.
        other.enqueue(MockResponse().setBody("""{"time":7}"""))
        val time = HttpClient.create(Api::class.java).timeAt(other.url("/t").toString()).execute().body()
        assertEquals(Time(7), time)
        // No requests on the configured server shows the other host was not rewritten.
        assertEquals(0, server.requestCount)
        other.shutdown()
    }

    @Test
    fun aFailedEnvelopeThrowsTheServerCode() {
        server.enqueue(MockResponse().setBody("""{"success":false,"code":101002003,"msg":"请稍后再试"}"""))
        try {
            HttpClient.create(Api::class.java).time("1").execute()
            // fail() throws an AssertionError, which the ApiException catch below does not catch.
            fail()
        } catch (e: ApiException) {
            assertEquals(101002003, e.code)
            assertEquals("请稍后再试", e.msg)
        }
    }
}
