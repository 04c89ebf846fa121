/*
 * Requests the domain whitelist through a JdApiService proxy and returns its strings.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService

suspend fun loginCheckDataWrapper(): List<String> {
    return HttpClient.create(JdApiService::class.java).getDomainWhiteList(1)
}
