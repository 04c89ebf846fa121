package com.zenvaro.http.crypto

import com.zenvaro.utils.Md5Utils
import okhttp3.Interceptor

/**
 * Signs requests: with sign on, each request carries "timestamp" (ms) and "sign", the MD5 of
 * timestamp + path + query. It holds no secret, so anyone can make it: it is no proof against
 * an altered request.
 */
object CryptoInterceptor {
    @JvmStatic
    fun create(sign: Boolean): Interceptor = Interceptor { chain ->
        val request = chain.request()
        if (!sign) return@Interceptor chain.proceed(request)
        val time = System.currentTimeMillis().toString()
        val url = request.url()
        chain.proceed(request.newBuilder().header("timestamp", time)
            .header("sign", Md5Utils.getMD5(time + url.encodedPath() + (url.encodedQuery() ?: ""))!!).build())
    }
}
