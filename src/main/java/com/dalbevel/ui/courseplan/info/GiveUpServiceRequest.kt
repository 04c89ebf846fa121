/*
 * Sends a give-up-service call for the view model's reservation and returns the server's
 * NotRemindResponse; a null reservation id is sent as -1.
 */
package com.dalbevel.ui.courseplan.info

import com.zenvaro.http.HttpClient
import com.zenvaro.http.response.NotRemindResponse
import com.dalbevel.api.JdApiService

internal class GiveUpServiceRequest(
    private val model: CoursePlanInfoViewModel
) {
    suspend operator fun invoke(): NotRemindResponse {
        return HttpClient.create(JdApiService::class.java)
            .giveUpService(model.reservation.reservationId ?: -1)
    }
}
