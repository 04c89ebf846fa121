package com.dalbevel.model.courseplan

/**
 * The trainings of a plan reservation. planType 0: a training plays at once; 1 and 2: its
 * content is chosen from the catalog first.
 */
data class TrainingInfo(
    var trainings: List<TrainingBean>? = null,
    var planType: Int = 0
)
