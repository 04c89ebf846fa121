/*
 * Fetches a TaobaoTime value through a service with its own config: silent, timeout and wait time
 * both 4, no cache.
 */
package com.dalbevel.ui.login

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.TaobaoTime

suspend fun fetchTaobaoTime(): TaobaoTime {
    val config = HttpClient.config().apply {
        setSilent(true)
        setTimeout(4)
        setWaitTime(4)
        setCache(false)
    }
    val api = config.create(ApiService::class.java)
    return api.getTaobaoTime()
}
