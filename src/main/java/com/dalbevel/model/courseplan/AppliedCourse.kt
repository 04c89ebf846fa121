package com.dalbevel.model.courseplan

/**
 * The plan applications of one season.
 */
data class AppliedCourse(
    var seasonId: Int? = null,
    var applyService: List<AppliedService>? = null
)

/**
 * The first application of the season that is not complete yet, or null.
 */
fun AppliedCourse.unCompleteApplyInfo(): AppliedService? =
    applyService?.firstOrNull { !it.complete }
