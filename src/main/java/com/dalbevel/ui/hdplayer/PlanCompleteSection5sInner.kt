package com.dalbevel.ui.hdplayer

import com.zenvaro.http.getApiService
import com.zenvaro.http.model.NotRemindResponse
import com.dalbevel.api.ApiService

suspend fun HdPlayerViewModel.planCompleteSection5sInner(): NotRemindResponse {
    val api = getApiService(ApiService::class.java)
    // The section to complete is sectionId, not playId.
    val playId = currentPlayLesson.sectionId.toInt()
    // The server response is returned to the caller unchanged.
    return api.completeSection(
        playId, currentPlayLesson.trainingId
    )
}
