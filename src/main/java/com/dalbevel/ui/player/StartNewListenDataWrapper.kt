/*
 * Wraps the startListen API call as a suspend function that returns the server's ListenRecTime,
 * building the request from the model's current section, the caller's level and the device model.
 */
package com.dalbevel.ui.player

import android.os.Build
import com.zenvaro.http.HttpClient
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.model.ListenRecTime

class StartNewListenDataWrapper(
    private val model: PlayerViewModel,
    private val level: Int
) : suspend () -> ListenRecTime? {

    override suspend fun invoke(): ListenRecTime? {
        // the fifth parameter is left at its default value
        return HttpClient.getApiService(ApiService::class.java)
            .startListen(
                model.section.playId,
                model.section.authType,
                when (model.section.playType) {
                    // Types 1 and 6 identify the course by salesCourseGuid, while type 2 and every
                    // other type send textbookId as a string.
                    1 -> model.section.salesCourseGuid
                    2 -> model.section.textbookId.toString()
                    6 -> model.section.salesCourseGuid
                    else -> model.section.textbookId.toString()
                },
                level,
                trainingId = model.section.trainingId,
                lessonRand = model.section.lessonRand,
                planLevel = model.section.planLevel,
                deviceModel = Build.MODEL
            )
    }
}
