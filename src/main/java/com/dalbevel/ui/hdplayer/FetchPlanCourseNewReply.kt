/*
 * Fetches plan-course new replies and posts the first one's question id to the model.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService

suspend fun fetchPlanCourseNewReply(model: HdPlayerViewModel) {
    val api: JdApiService = HttpClient.create(JdApiService::class.java)
    // The auth type is appended to "12" before parsing, so authType 3 queries 123.
    val replies = api.getPlanNewReplies(("12" + model.section.authType).toInt())
    val questionId = if (!replies.isNullOrEmpty()) {
        replies[0].questionId
    } else {
        return
    }
    // A null id is posted as "-1".
    model.newReplyQuestionId.postValue((questionId ?: -1).toString())
}
