/*
 * Starts a listening session on the server through StartNewListenDataWrapper, then marks the model
 * as playing, syncs server time and posts the section; if the request fails, it posts the error
 * instead.
 */
package com.dalbevel.ui.player

import com.zenvaro.http.ResultWrapper
import com.zenvaro.utils.TimeUtils

class StartNewListenAction(private val model: PlayerViewModel) {

    suspend operator fun invoke() {
        if (model.screenPerm == null) model.getUserPerm()
        // Play type 1 sends level -1, and every other type sends the section's own level.
        val level = if (model.section.playType == 1) -1 else model.section.level
        val res = model.requestStatus(StartNewListenDataWrapper(model, level))
        if (res.isSuccess) {
            model.playing = true
            val listenRecTime = res.value
            if (listenRecTime != null) TimeUtils.syncServerTime(listenRecTime.currentTime)
            model.getSectionLive().postValue(ResultWrapper(model.section))
            // This guard keeps a repeated successful start from launching a second room timer
            // while timerRunning stays true.
            if (!model.timerRunning) {
                model.timerRunning = true
                if (model.section.isPlanCourse()) model.getPlanCourseInfo(model.playLessons[0])
                model.startRoomTimer()
            }
        } else model.getSectionLive().postValue(ResultWrapper(res.error))
    }
}
