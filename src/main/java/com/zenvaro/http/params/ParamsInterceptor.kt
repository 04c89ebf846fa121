package com.zenvaro.http.params

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the given values as headers of every request, as the app's common parameters travel. */
class ParamsInterceptor(private val params: Map<String, Any?>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        params.forEach { (k, v) -> if (v != null) builder.header(k, v.toString()) }
        return chain.proceed(builder.build())
    }
}
