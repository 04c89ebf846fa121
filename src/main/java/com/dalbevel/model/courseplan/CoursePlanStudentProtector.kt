package com.dalbevel.model.courseplan

/**
 * The teacher who looks after the student's plan.
 */
data class CoursePlanStudentProtector(
    var name: String? = null,
    var faceData: String? = null
)
