/*
 * Says whether there is a questionnaire; it is null until set, not false.
 */
package com.dalbevel.model.courseplan

data class HasQuestionnaireResult(
    var hasQuestionnaire: Boolean? = null
)
