package com.dalbevel.model.courseplan

/**
 * A plan class the student has asked to give up.
 */
data class StudentMarkedCoursePlanClass(
    var id: Int? = null,
    var name: String? = null
)
