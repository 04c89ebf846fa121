package com.dalbevel.model.courseplan

/**
 * One place of a plan's ranking list; order 0 is not ranked. learningTime is in seconds,
 * learningTimeStr and isSelf are filled in by the app.
 */
data class CoursePlanRanking(
    var userId: Int = 0,
    var username: String? = null,
    var faceData: String? = null,
    var order: Int = 0,
    var questionCount: Int = 0,
    var sameQuestionCount: Int = 0,
    var pointQuestionRate: Int = 0,
    var learningTime: Long = 0,
    var learningTimeStr: String? = null,
    var isSelf: Boolean = false
)
