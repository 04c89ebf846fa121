/*
 * Publishes the first new reply's question id to the model, then asks the server to delete that
 * reply.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService

suspend fun fetchFreeCourseNewReply(model: HdPlayerViewModel) {
    var api: JdApiService = HttpClient.create(JdApiService::class.java)
    val data = api.getNewReply(1001)
    val qid = if (!data.questionNewReply.isNullOrEmpty()) {
        data.questionNewReply[0].qid
    } else {
        // A null or empty reply list ends the call without posting or deleting.
        return
    }
    model.newReplyQuestionId.postValue(qid)
    api = HttpClient.create(JdApiService::class.java)
    api.deleteNewReply(qid)
}
