/*
 * Fetches banner data for argument 1 and stores it in AppState.banner instead of returning it.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.utils.AppState

suspend fun loadAppBanner() {
    val api = HttpClient.getApiService(ApiService::class.java)
    AppState.banner = api.getBanner(1)
}
