package com.dalbevel.model.courseplan

/**
 * The trainings of a plan reservation.
 */
data class TrainingInfo(
    var trainings: List<TrainingBean>? = null
)
