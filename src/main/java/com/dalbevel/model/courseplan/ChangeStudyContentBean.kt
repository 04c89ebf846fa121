package com.dalbevel.model.courseplan

/**
 * The new content order of a plan's trainings.
 */
data class ChangeStudyContentBean(
    var levelId: Int?,
    var courseId: Int?,
    var trainings: List<TrainingBean>
)
