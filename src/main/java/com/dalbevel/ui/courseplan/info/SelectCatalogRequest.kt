/*
 * Submits the given catalog ids for the view model's current training as a SelectCatalogBean and
 * returns the server's NotRemindResponse.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.http.HttpClient
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService
import com.dalbevel.model.courseplan.SelectCatalogBean

internal class SelectCatalogRequest(
    private val model: CoursePlanInfoViewModel,
    private val list: List<Int>
) {
    suspend operator fun invoke(): NotRemindResponse {
        return HttpClient.create(JdApiService::class.java)
            .selectCatalogs(SelectCatalogBean(model.currentTraining?.trainingId ?: -1, list))
    }
}
