package com.zenvaro.http

import com.google.gson.Gson
import com.zenvaro.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Settings of one client, starting from HttpClient's base URL and debug flag, with only the
 * interceptors added to it (HttpClient.create adds the common ones);
 * create() builds a Retrofit service on them. Times are in seconds. Requests show no toast of
 * their own: callers report errors, so showErrorToast only records that they asked for none.
 */
class RequestConfig {
    @JvmField var baseUrl: String = HttpClient.baseUrl
    @JvmField var isDebug: Boolean = HttpClient.debug
    @JvmField var showLog: Boolean = HttpClient.debug
    @JvmField var retryCount: Int = 0
    @JvmField var timeout: Int = 15
    @JvmField var waitTime: Int = 0
    @JvmField var cacheEnabled: Boolean = true
    /** false: the body is read as it is, with no server envelope to unwrap or check. */
    @JvmField var isDataWrapper: Boolean = true
    @JvmField var showErrorToast: Boolean = false
    @JvmField var interceptor: Interceptor? = null
    @JvmField var progressListener: ProgressListener? = null
    private val interceptors = ArrayList<Interceptor>()

    /** Told how much of a response body has been read. */
    interface ProgressListener {
        fun onProgress(read: Long, total: Long, done: Boolean)
    }

    fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }
    fun setInterceptor(interceptor: Interceptor?) = apply { this.interceptor = interceptor }
    fun setRetry(count: Int) = apply { retryCount = count }
    fun setRetryCount(count: Int) = apply { retryCount = count }
    fun setRetryTimes(count: Int) = apply { retryCount = count }
    fun setTimeout(seconds: Int) = apply { timeout = seconds }
    fun setWaitTime(seconds: Int) = apply { waitTime = seconds }
    fun setCache(enabled: Boolean) = apply { cacheEnabled = enabled }
    fun setCacheEnabled(enabled: Boolean) = apply { cacheEnabled = enabled }
    fun setSilent(silent: Boolean) = apply { showErrorToast = !silent }
    fun setShowToast(show: Boolean) = apply { showErrorToast = show }
    fun setShowErrorToast(show: Boolean) = apply { showErrorToast = show }
    fun setShowError(show: Boolean) = apply { showErrorToast = show }
    fun setProgressListener(listener: ProgressListener?) = apply { progressListener = listener }

    fun client(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
            .readTimeout((if (waitTime > 0) waitTime else timeout).toLong(), TimeUnit.SECONDS)
        interceptors.forEach { builder.addInterceptor(it) }
        interceptor?.let { builder.addInterceptor(it) }
        if (!cacheEnabled) builder.addInterceptor { it.proceed(it.request().newBuilder().header("Cache-Control", "no-cache").build()) }
        if (retryCount > 0) builder.addInterceptor(::retry)
        if (isDebug || showLog) builder.addInterceptor { chain ->
            LogUtils.d("http", "--> " + chain.request().method() + " " + chain.request().url())
            chain.proceed(chain.request()).also { LogUtils.d("http", "<-- " + it.code() + " " + it.request().url()) }
        }
        progressListener?.let { listener -> builder.addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            response.newBuilder().body(ProgressBody(response.body()!!, listener)).build()
        } }
        builder.addInterceptor(HttpClient.serverRedirect())
        return builder.build()
    }

    /** Tries again on an I/O failure, up to retryCount more times. */
    private fun retry(chain: Interceptor.Chain): okhttp3.Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt++ >= retryCount) throw e
            }
        }
    }

    private var retrofit: Retrofit? = null

    /** A service on this config's client; the client is built on the first call, with the settings then. */
    fun <T> create(service: Class<T>): T = (retrofit ?: Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client())
        .addConverterFactory(EnvelopeConverterFactory(Gson(), isDataWrapper))
        .build().also { retrofit = it })
        .create(service)

    inline fun <reified T> create(): T = create(T::class.java)

    private class ProgressBody(private val body: ResponseBody, private val listener: ProgressListener) : ResponseBody() {
        private val source: BufferedSource by lazy {
            Okio.buffer(object : ForwardingSource(body.source()) {
                var read = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val n = super.read(sink, byteCount)
                    if (n > 0) read += n
                    listener.onProgress(read, body.contentLength(), n == -1L)
                    return n
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()
        override fun contentLength() = body.contentLength()
        override fun source() = source
    }
}
