package com.dalbevel.ui.hdplayer

suspend fun fetchPlayInfo(model: HdPlayerViewModel) {
    model.callCheckVersion()
    model.callGetVideoHost()
    model.callGetUserPerm()
    model.callCheckCanAskQuestion()
    // playLessons must be non-empty, or index 0 throws after the calls above.
    model.callGetPlanCourseInfo(model.playLessons[0])
}
