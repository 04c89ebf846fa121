/*
 * Sends the section's sales course and play ids with an action code to the course comment check
 * and returns its result.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.HttpClient as ServiceCreator
import com.zenvaro.http.response.NotRemindResponse as HttpResult
import com.dalbevel.api.JdApiService as ApiService

suspend fun PlayerViewModel.courseEvaluationRequest(action: Int):HttpResult {
    return with(ServiceCreator.create(ApiService::class.java)){
        checkCourseComment(section.salesCourseGuid,section.playId,action)
    }
}
