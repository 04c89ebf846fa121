/*
 * Passes the section's sales course guid and play id, plus the caller's times, to the course
 * comment check and returns the server's response.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService

suspend fun fetchNeedEvaluationResult(model: HdPlayerViewModel, times: Int): NotRemindResponse {
    val api: JdApiService = HttpClient.create(JdApiService::class.java)
    return api.checkCourseComment(model.section.salesCourseGuid, model.section.playId, times)
}
