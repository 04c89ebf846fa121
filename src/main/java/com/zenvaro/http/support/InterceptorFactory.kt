/*
 * Combines HttpClient's common interceptors into one OkHttp interceptor. Each Step gives the next
 * interceptor a Step over the rest of the list. The last Step forwards to the real chain, so the
 * whole list runs in order inside one slot of the outer chain.
 */
package com.zenvaro.http.support

import com.zenvaro.http.HttpClient
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object InterceptorFactory {
    /** One interceptor that runs HttpClient's common interceptors (common true) or passes the request on. */
    @JvmStatic
    fun createInterceptor(common: Boolean): Interceptor = Interceptor { chain ->
        if (common) Step(chain, HttpClient.interceptors.toList(), chain.request()).proceed(chain.request())
        else chain.proceed(chain.request())
    }

    private class Step(val chain: Interceptor.Chain, val rest: List<Interceptor>, val request: Request) :
        Interceptor.Chain by chain {
        override fun request() = request

        override fun proceed(request: Request): Response =
            if (rest.isEmpty()) chain.proceed(request) else rest[0].intercept(Step(chain, rest.drop(1), request))
    }
}
