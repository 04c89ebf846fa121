/*
 * Fetches the play status for the given play id from the API service and returns it, possibly
 * null.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.HttpClient as ServiceCreator
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.PlanComplete

suspend fun PlayerViewModel.planCompleteRequest(playId: String): PlanComplete? {
    return with(ServiceCreator.create(ApiService::class.java)) {
        getPlayStatus(playId)
    }
}
