/*
 * Runs the model's setup requests in order, the last for the first lesson.
 */
package com.dalbevel.ui.hdplayer

suspend fun fetchPlayInfo(model: HdPlayerViewModel) {
    model.checkVersion()
    model.getVideoHost()
    model.getUserPerm()
    model.checkCanAskQuestion()
    model.getPlanCourseInfo(model.playLessons[0])
}
