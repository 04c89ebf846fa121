/*
 * Logs in with an access token and returns the User from loginByAccessToken.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService
import com.dalbevel.model.User
import com.dalbevel.utils.ChannelUtils

suspend fun oneKeyLoginDataWrapper(accessToken: String): User {
    // A null channel prefix is sent as an empty string.
    return HttpClient.create(JdApiService::class.java)
        .loginByAccessToken(accessToken, ChannelUtils.getChannelPrefix().orEmpty())
}
