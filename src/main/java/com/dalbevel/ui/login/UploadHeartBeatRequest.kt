/*
 * Posts the stat event's map through reportStat, using a request config set for three retries and
 * no error toast.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService
import com.dalbevel.model.StEventMap

suspend fun uploadHeartBeatRequest(stEventMap: StEventMap) {
    HttpClient.requestConfig().apply {
        setRetryCount(3)
        setShowErrorToast(false)
    }.create(JdApiService::class.java).reportStat(stEventMap.map)
}
