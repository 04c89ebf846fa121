package com.zenvaro.http

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * The app's Retrofit services. MainApplication sets the base URL, the debug flag and the common
 * interceptors; create() builds services on them (Retrofit 2.9 + OkHttp 3.14 + Gson, server
 * envelope unwrapped, see EnvelopeConverterFactory). config() and its other names give a
 * RequestConfig for one request with its own retry, timeout, cache, interceptors.
 * With the system property dalbevel.server set (e.g. http://127.0.0.1:8080), every request to a
 * host ending in .example, and to the outside clock host the API names, goes to that server
 * instead, path and query kept.
 */
object HttpClient {
    internal var baseUrl = ""
    internal var debug = false
    internal val interceptors = mutableListOf<Interceptor>()
    private var default: RequestConfig? = null

    @JvmStatic
    fun setBaseUrl(url: String) {
        baseUrl = url
        default = null
    }

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
        default = null
    }

    @JvmStatic
    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
        default = null
    }

    /**
     * Sends *.example requests to the server named by dalbevel.server when each request is made,
     * so a client built before the property changed follows it. Other OkHttp clients of the app add it too.
     */
    @JvmStatic
    fun serverRedirect(): Interceptor = Interceptor { chain ->
        val url = chain.request().url()
        val server = HttpUrl.parse(System.getProperty("dalbevel.server") ?: "")
        if (server == null || !redirected(url.host())) chain.proceed(chain.request())
        else chain.proceed(chain.request().newBuilder()
            .url(url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()).build())
    }

    private fun redirected(host: String) = host.endsWith(".example") || host == "api.m.taobao.com"

    /** The same redirect for code that opens its own connections (file downloads). */
    @JvmStatic
    fun serverUrl(url: String): String {
        val server = HttpUrl.parse(System.getProperty("dalbevel.server") ?: return url) ?: return url
        val parsed = HttpUrl.parse(url) ?: return url
        if (!redirected(parsed.host())) return url
        return parsed.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString()
    }

    @JvmStatic fun config() = RequestConfig()
    @JvmStatic fun requestConfig() = RequestConfig()
    @JvmStatic fun newConfig() = RequestConfig()
    @JvmStatic fun newBuilder() = RequestConfig()
    @JvmStatic fun newRetrofit() = RequestConfig()

    /** A service on the shared client, which is rebuilt after a setting changes. */
    @JvmStatic
    @Synchronized
    fun <T> create(service: Class<T>): T = (default ?: RequestConfig().apply { interceptors.forEach { addInterceptor(it) } }.also { default = it }).create(service)

    inline fun <reified T> create(): T = create(T::class.java)

    @JvmStatic fun <T> getApiService(service: Class<T>): T = create(service)
    @JvmStatic fun <T> getService(service: Class<T>): T = create(service)
    @JvmStatic fun <T> createService(service: Class<T>): T = create(service)
}
