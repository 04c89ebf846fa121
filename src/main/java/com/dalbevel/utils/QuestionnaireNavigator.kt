package com.dalbevel.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenvaro.utils.ActivityStack
import com.dalbevel.ui.splash.QuestionnaireActivity

object QuestionnaireNavigator {
    @JvmField val instance = this

    fun openQuestionnaireOrMain(context: Context) {
        val questionnaire = AppState.questionnaire
        if (questionnaire != null) {
            // The questionnaire opens only when it exists and has a non-empty URL. Every other
            // case, including no stored state, goes to the main screen.
            if (questionnaire.isQnExist && !questionnaire.qnUrl.isNullOrEmpty()) {
                QuestionnaireActivity.start(context, questionnaire.qnUrl)
            } else {
                startMain(context)
            }
        } else {
            startMain(context)
        }
    }

    /**
     * MainActivity.start while the main screen (issue 8) is not in the build yet: the same start,
     * by class name. Once MainActivity compiles, callers go back to MainActivity.start.
     */
    fun startMain(context: Context) {
        context.startActivity(Intent().setClassName(context, "com.dalbevel.ui.main.MainActivity"))
        (context as Activity).overridePendingTransition(0, 0)
        ActivityStack.getInstance().clear()
    }
}
