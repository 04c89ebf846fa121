/*
 * Adds a fixed set of device and app headers, plus the current username and, when present, the
 * token, to each request passing through this OkHttp interceptor. The device and app values are
 * gathered once when the interceptor is built and reused for every request. Username and token are
 * read from UserUtils on each call, so a login change applies to the next request without
 * rebuilding the interceptor.
 */
package com.dalbevel.api

import androidx.collection.ArrayMap
import com.zenvaro.utils.DeviceUtils
import com.dalbevel.MainApplication
import com.dalbevel.utils.ChannelUtils
import com.dalbevel.utils.UserUtils
import java.net.URLEncoder
import okhttp3.Interceptor
import okhttp3.Response

open class CommonParamsInterceptor : Interceptor {

    /**
     * Filled once in init and only read afterwards; each value becomes a header through toString,
     * so numbers such as sdkInt are sent as decimal text.
     */
    private var commonParams: MutableMap<String, Any> = ArrayMap()
    /**
     * When true, intercept adds a token header, but only if UserUtils currently holds one.
     */
    private var attachToken = true

    init {
        val os = "android"
        val brand = DeviceUtils.getBrand()
        var model = DeviceUtils.getModel()
        val deviceType = "1"
        val appType = "6"
        val protocolVersion = "1"
        commonParams["os"] = os
        // Model and brand are URL-encoded as UTF-8 only when they contain non-ASCII characters.
        // Other values pass through unchanged.
        if (model.any { it > '\u007e' }) {
            model = URLEncoder.encode(model, "UTF-8")
        }
        commonParams["model"] = model
        commonParams["brand"] = if (brand.any { it > '\u007e' }) URLEncoder.encode(brand, "UTF-8") else brand
        commonParams["osVersion"] = DeviceUtils.getSystemVersion()
        commonParams["sdkInt"] = DeviceUtils.getSdkInt()
        commonParams["versionName"] = DeviceUtils.getVersionName(MainApplication.getInstance())
        commonParams["versionCode"] = DeviceUtils.getVersionCode(MainApplication.getInstance())
        commonParams["channelType"] = ChannelUtils.getChannel()
        commonParams["appType"] = appType
        commonParams["protocolVersion"] = protocolVersion
        commonParams["deviceType"] = deviceType
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val urlBuilder = original.newBuilder()
        if (!commonParams.isEmpty()) {
            for ((key, value) in commonParams) {
                // addHeader appends rather than replaces, so a header of the same name already on
                // the request is kept alongside this one.
                urlBuilder.addHeader(key, value.toString())
            }
        }
        urlBuilder.addHeader("username", UserUtils.instance.username)
        if (attachToken) {
            val token = UserUtils.instance.token
            // A null token means no token header is sent at all, rather than an empty one.
            if (token != null) {
                urlBuilder.addHeader("token", token)
            }
        }
        val request = urlBuilder.build()
        return chain.proceed(request)
    }
}
