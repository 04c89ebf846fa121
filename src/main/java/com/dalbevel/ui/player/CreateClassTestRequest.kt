/*
 * Creates a test paper for the signed-in user and the lesson's training.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.HttpClient as ServiceCreator
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.video.PaperTest
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.utils.UserUtils

suspend fun PlayerViewModel.createClassTestRequest(lesson: PlayLesson): PaperTest? {
    val service = ServiceCreator.create(ApiService::class.java)
    // A missing training or training id is sent as 0.
    return service.createPaper(UserUtils.instance.requireUser().userID, lesson.training?.trainingId?:0)
}
