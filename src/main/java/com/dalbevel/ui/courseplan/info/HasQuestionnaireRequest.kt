/*
 * Asks the API, with no arguments, whether a questionnaire exists, and returns the resulting
 * HasQuestionnaireResult.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService
import com.dalbevel.model.courseplan.HasQuestionnaireResult

internal class HasQuestionnaireRequest {
    suspend operator fun invoke(): HasQuestionnaireResult {
        return HttpClient.create(JdApiService::class.java).hasQuestionnaire()
    }
}
