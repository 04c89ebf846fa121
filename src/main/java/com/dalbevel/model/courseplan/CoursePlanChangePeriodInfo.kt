package com.dalbevel.model.courseplan

/**
 * The period times a plan can change to, for the next training or all remaining ones; count is
 * the period changes left.
 */
data class CoursePlanChangePeriodInfo(
    var nextPeriods: List<Cycle>? = null,
    var allPeriods: List<Cycle>? = null,
    var trainingCount: Int? = null,
    var count: Int? = null
)
