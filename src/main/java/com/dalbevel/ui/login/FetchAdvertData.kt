/*
 * Fetches advert data for a position through a service built from its own HttpClient configuration
 * instead of getApiService.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.ApiProgressListener
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.AdvertData

suspend fun fetchAdvertData(position: String): AdvertData {
    val config = HttpClient.config().apply {
        setRetry(3)
        setCache(false)
        setProgressListener(ApiProgressListener())
    }
    // The service is created only after apply has set a retry count of 3, turned the cache off and
    // attached the progress listener.
    val api = config.create(ApiService::class.java)
    return api.getAdvertData(position)
}
