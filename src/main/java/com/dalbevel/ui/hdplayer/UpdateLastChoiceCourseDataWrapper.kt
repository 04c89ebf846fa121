/*
 * Saves this lesson as the last chosen course and returns the API's response.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient.getApiService
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.video.PlayLesson

suspend fun PlayLesson.updateLastChoiceCourseDataWrapper(): NotRemindResponse {
    val api = getApiService(ApiService::class.java)
    // Only play type 1 sends salesCourseGuid and only play type 2 sends textbookId. Any other
    // type, such as 6, sends null for both.
    val salesCourseGuid = if (playType == 1) this.salesCourseGuid else null
    val textbookId = if (playType == 2) this.textbookId else null
    return api.saveLastChoiceCourse(
        salesCourseGuid, textbookId, level, authCourseId, playId, courseCode
    )
}
