/*
 * Loads the interactive messages for the current section's training and posts the list to the
 * message live value.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.HttpClient as ServiceCreator
import com.dalbevel.api.JdApiService as ApiService

suspend fun PlayerViewModel.interactiveAreaRequest() {
    val service = ServiceCreator.create(ApiService::class.java)
    val list = service.getInteractiveMessages(section.trainingId)
    getMessageLive().postValue(list)
}
