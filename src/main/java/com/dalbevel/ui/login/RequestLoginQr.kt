/*
 * Requests login QR info; refresh true passes 1, false passes null.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.LoginQrInfo

suspend fun requestLoginQr(refresh: Boolean): LoginQrInfo {
    val api = HttpClient.getApiService(ApiService::class.java)
    return api.getQrCode(if (refresh) 1 else null)
}
