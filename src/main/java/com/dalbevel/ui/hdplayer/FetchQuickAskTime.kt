/*
 * Loads the user's plan settings for planId into the model.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService

suspend fun fetchQuickAskTime(model: HdPlayerViewModel, planId: String) {
    val api: JdApiService = HttpClient.create(JdApiService::class.java)
    // Only plan courses send the section's subject id; others send null.
    val subjectId = if (model.playLessons[0].isPlanCourse()) {
        model.section.subjectId
    } else {
        null
    }
    val qa = api.getUserPlanSet(planId, subjectId)
    model.userPlanData = qa
}
