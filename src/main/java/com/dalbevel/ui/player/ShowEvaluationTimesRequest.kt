/*
 * Fetches the course comment times from the API service without arguments and returns them,
 * possibly null.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.HttpClient as ServiceCreator
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.ShowEvaluationTimes

suspend fun PlayerViewModel.showEvaluationTimesRequest(): ShowEvaluationTimes? {
    return with(ServiceCreator.create(ApiService::class.java)){
        getCourseCommentTimes()
    }

}
