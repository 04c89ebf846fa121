/*
 * The training start choices for an application's first session.
 */
package com.dalbevel.model.courseplan

data class CanApplyTrainings(
    var trainings: List<CanApplyTrainingBean>? = null
)
