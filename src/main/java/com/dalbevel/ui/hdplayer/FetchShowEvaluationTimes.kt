/*
 * Fetches the course comment counts from the server and returns them to the caller unchanged.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService
import com.dalbevel.model.ShowEvaluationTimes

suspend fun fetchShowEvaluationTimes(): ShowEvaluationTimes {
    val api: JdApiService = HttpClient.create(JdApiService::class.java)
    return api.getCourseCommentTimes()
}
