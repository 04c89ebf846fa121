/*
 * Asks the API for the first-class state of the view model's reservation, sending -1 when the
 * reservation id is null.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService

internal class FirstTrainingStartedRequest(private val model: CoursePlanInfoViewModel) {
    suspend operator fun invoke(): Int {
        return HttpClient.create(JdApiService::class.java).getFirstClassState(model.reservation.reservationId ?: -1)
    }
}
