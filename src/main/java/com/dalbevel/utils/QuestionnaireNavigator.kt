/*
 * Picks the first screen after startup from the questionnaire held in AppState, falling back to
 * the main screen.
 */
package com.dalbevel.utils

import android.content.Context
import com.dalbevel.ui.main.MainActivity
import com.dalbevel.ui.splash.QuestionnaireActivity

object QuestionnaireNavigator {
    @JvmField val instance = this

    fun openQuestionnaireOrMain(context: Context) {
        val questionnaire = AppState.questionnaire
        if (questionnaire != null) {
            // The questionnaire screen opens only when the flag is set and a non-empty URL is
            // present. A null questionnaire, a cleared flag or a blank URL all lead to
            // MainActivity.
            if (questionnaire.isQnExist && !questionnaire.qnUrl.isNullOrEmpty()) {
                QuestionnaireActivity.start(context, questionnaire.qnUrl)
            } else {
                MainActivity.start(context)
            }
        } else {
            MainActivity.start(context)
        }
    }
}
