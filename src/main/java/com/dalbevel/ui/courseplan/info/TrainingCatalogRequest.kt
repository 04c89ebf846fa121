/*
 * Loads the raw training catalog for the given plan id from the API, then has the view model
 * convert it into a TrainingCatalog.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService
import com.dalbevel.model.courseplan.TrainingCatalog

internal class TrainingCatalogRequest(
    private val planId: Int,
    private val model: CoursePlanInfoViewModel
) {
    suspend operator fun invoke(): TrainingCatalog {
        val list = HttpClient.create(JdApiService::class.java).getTrainingCatalog(planId)
        return model.toTrainingCatalog(list)
    }
}
