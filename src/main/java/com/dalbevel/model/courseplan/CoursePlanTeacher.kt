package com.dalbevel.model.courseplan

/**
 * The teachers of a plan: who prepares it, who gives the videos, who answers questions.
 */
data class CoursePlanTeacher(
    var preparationTeacher: List<Teacher>? = null,
    var videoProviderTeacher: List<Teacher>? = null,
    var answerTeacher: List<Teacher>? = null
)
