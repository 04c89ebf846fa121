/*
 * Exchanges the QR code secret held by the LoginViewModel for a logged-in User.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.User

suspend fun checkQrLoginData(model: LoginViewModel): User {
    val api = HttpClient.getApiService(ApiService::class.java)
    // A null qrcodeSecret is sent as an empty string, not skipped.
    return api.loginByQrCode(model.qrcodeSecret.orEmpty())
}
