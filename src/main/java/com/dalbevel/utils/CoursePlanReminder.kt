package com.dalbevel.utils

import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.video.Training
import com.dalbevel.ui.courseplan.getStudentName
import com.zenvaro.utils.ActivityStack

/**
 * Reminds the student, on the page in front, that the next plan class is about to start. The plan
 * list calls remind on every refresh; each training is reminded once, and not while the student is
 * already studying it (schedule is called when a plan lesson starts playing).
 */
object CoursePlanReminder {
    private const val REMIND_BEFORE_MS = 10 * 60 * 1000L

    private var dialog: MessageDialog? = null
    private var remindedTrainingId: Int? = null
    private var studyingTrainingId: Int? = null

    val isReminderActive: Boolean get() = dialog?.isShowing == true

    fun remind(plan: CoursePlanBean?) {
        val start = plan?.nextTimeStamp ?: return
        val trainingId = plan.nextTrainingId ?: return
        val left = start - System.currentTimeMillis()
        if (left < 0 || left > REMIND_BEFORE_MS) return
        if (trainingId == remindedTrainingId || trainingId == studyingTrainingId || isReminderActive) return
        val activity = ActivityStack.getInstance().currentActivity ?: return
        remindedTrainingId = trainingId
        dialog = MessageDialog.MessageDialogBuilder(activity)
            .setMessage("${getStudentName()}同学，你的${plan.courseName ?: ""}${(left / 60000) + 1}分钟后开始上课，请做好准备。")
            .setPositiveButton("知道了", null)
            .create()
            .also { it.show() }
    }

    fun schedule(training: Training) {
        studyingTrainingId = training.trainingId
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
