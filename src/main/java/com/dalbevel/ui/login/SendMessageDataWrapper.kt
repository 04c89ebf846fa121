/*
 * Asks the API to send an SMS code to the phone, passing the given ticket along.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService

suspend fun sendMessageDataWrapper(phone: String, ticket: String): NotRemindResponse {
    return HttpClient.create(JdApiService::class.java).getSmsCode(phone, 1, 1, ticket)
}
