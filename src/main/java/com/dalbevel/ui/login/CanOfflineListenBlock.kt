/*
 * Asks the server whether the current user may learn offline and stores the answer in DefaultKv.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils

suspend fun canOfflineListenBlock() {
    val api = HttpClient.getApiService(ApiService::class.java)
    val canOffline = api.checkUserOffline()
    // The key ends with the username, so each account keeps its own flag.
    DefaultKv.putBoolean("sp_can_offline_learn${UserUtils.getInstance().username}", canOffline)
}
