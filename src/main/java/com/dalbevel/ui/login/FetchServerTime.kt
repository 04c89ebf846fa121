/*
 * Fetches the server's time from the shared API service and returns it as is.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.ServerTime

suspend fun fetchServerTime(): ServerTime {
    val api = HttpClient.getApiService(ApiService::class.java)
    return api.getServerTime()
}
