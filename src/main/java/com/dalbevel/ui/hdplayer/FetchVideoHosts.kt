/*
 * Fetches the list of video hosts from the server and returns it as is.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService
import com.dalbevel.model.video.VideoHost

suspend fun fetchVideoHosts(): List<VideoHost> {
    val api: JdApiService = HttpClient.create(JdApiService::class.java)
    return api.getVideoHosts()
}
