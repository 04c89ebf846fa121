/*
 * Wraps the saveLastChoiceCourse API call as a suspend function that records the chosen lesson on
 * the server.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.HttpClient
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.video.PlayLesson

//更新最后选择课程
class UpdateLastChoiceCourseDataWrapper(private val lesson: PlayLesson) : suspend () -> NotRemindResponse? {

    /**
     * Play type 1 sends only salesCourseGuid and play type 2 sends only textbookId, while other
     * types send neither.
     */
    override suspend fun invoke() = HttpClient.getApiService(ApiService::class.java).saveLastChoiceCourse(
        if (lesson.playType == 1) lesson.salesCourseGuid else null,
        if (lesson.playType == 2) lesson.textbookId else null,
        lesson.level,
        lesson.authCourseId,
        lesson.playId,
        lesson.courseCode
    )
}
