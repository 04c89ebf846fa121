/*
 * Stores the paper result on the first play lesson's training, then chooses what comes next. A
 * plan course state shows a dialog that calls back here; otherwise startNewLesson decides.
 */
package com.dalbevel.ui.hdplayer

import com.dalbevel.ui.player.view.PaperLayout

/**
 * 试卷完成监听。
 */
class ShowPaperListener internal constructor(
    private val activity: HdPlayerActivity,
    private val startNewLesson: Boolean,
) : PaperLayout.DoPaperListener {

    override fun onPaperState(paperState: Boolean) {
        // Assumes playLessons is not empty; a null training skips storing.
        val paper = activity.viewModel.playLessons[0].training
        paper?.paperComplete = paperState
        continuePlayOrOver()
    }

    fun continuePlayOrOver() {
        if (activity.viewModel.planCourseState.value != null) {
            activity.viewModel.planCourseState.value?.let {
                activity.showCoursePlanDialog(it, ContinuePlayOrOverAction(this))
            }
        } else if (startNewLesson) {
            activity.startNewLesson()
        } else {
            activity.handlePlayEnd()
        }
    }
}
