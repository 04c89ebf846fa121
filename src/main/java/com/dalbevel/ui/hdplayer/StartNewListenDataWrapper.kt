/*
 * Calls startListen for the current section and returns the ListenRecTime from the server.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient.getApiService
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.ListenRecTime

suspend fun HdPlayerViewModel.startNewListenDataWrapper(level: Int): ListenRecTime {
    val api = getApiService(ApiService::class.java)
    val sectionId = section.playId
    // Play types 1 and 6 send salesCourseGuid as the textbook id, and every other type sends
    // textbookId converted to a string.
    val textbookId = when (section.playType) {
        1, 6 -> section.salesCourseGuid
        else -> section.textbookId.toString()
    }
    // the fifth and the last parameter keep their default values
    return api.startListen(
        sectionId,
        section.authType,
        textbookId,
        level,
        trainingId = section.trainingId,
        lessonRand = section.lessonRand,
        planLevel = section.planLevel
    )
}
