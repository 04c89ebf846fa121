/*
 * Fetches permissions if they are missing, then starts listening through requestStatus. On success
 * it syncs the server time, posts the section and refreshes replies once; on failure it posts the
 * error.
 */
package com.dalbevel.ui.hdplayer

import com.zenvaro.http.ResultWrapper
import com.zenvaro.utils.TimeUtils

suspend fun HdPlayerViewModel.startNewListen() {
    if (screenPerm == null) {
        getUserPerm()
    }
    // Play type 1 always sends level -1.
    val level = if (section.playType == 1) -1 else section.level
    val dataWrapper = requestStatus {
        startNewListenDataWrapper(level)
    }
    if (dataWrapper.isSuccess) {
        needPlanCheck = true
        val listenRecTime = dataWrapper.value
        if (listenRecTime != null) {
            TimeUtils.setServerTime(listenRecTime.currentTime)
        }
        sectionResult.postValue(ResultWrapper(section))
        // the course reply is loaded only once
        if (!isTimedOut) {
            // isTimedOut acts here only as a flag that is set once.
            isTimedOut = true
            refreshNewReply()
        }
    } else {
        sectionResult.postValue(ResultWrapper(dataWrapper.error))
    }
}
