/*
 * Reports the current section as complete by sending its sectionId as an Int together with its
 * trainingId, and returns the API's response.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient.getApiService
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService as ApiService

suspend fun HdPlayerViewModel.planCompleteSection5sInner(): NotRemindResponse {
    val api = getApiService(ApiService::class.java)
    val playId = section.sectionId.toInt()
    return api.completeSection(
        playId, section.trainingId
    )
}
