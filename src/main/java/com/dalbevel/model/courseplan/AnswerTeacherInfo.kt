package com.dalbevel.model.courseplan

/**
 * A teacher who answers questions of a subject and grade.
 */
data class AnswerTeacherInfo(
    var name: String? = null,
    var faceData: String? = null
)
