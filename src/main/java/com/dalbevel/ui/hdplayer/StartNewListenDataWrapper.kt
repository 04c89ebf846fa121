package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient.getApiService
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.ListenRecTime

suspend fun HdPlayerViewModel.startNewListenDataWrapper(level: Int): ListenRecTime {
    val api = getApiService(ApiService::class.java)
    // playId is sent as the section id.
    val sectionId = currentPlayLesson.playId
    // Play types 1 and 6 send the sales course guid as the textbook id; other types send the
    // textbook id as text.
    val textbookId = when (currentPlayLesson.playType) {
        1, 6 -> currentPlayLesson.salesCourseGuid
        else -> currentPlayLesson.textbookId.toString()
    }
    // the fifth and the last parameter keep their default values
    return api.startListen(
        sectionId,
        currentPlayLesson.authType,
        textbookId,
        level,
        trainingId = currentPlayLesson.trainingId,
        lessonRand = currentPlayLesson.lessonRand,
        planLevel = currentPlayLesson.planLevel
    )
}
