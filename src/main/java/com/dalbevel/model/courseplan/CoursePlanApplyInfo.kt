package com.dalbevel.model.courseplan

/**
 * A grade a plan can be applied for, with its groups.
 */
data class CoursePlanApplyInfo(
    var grade: Int? = null,
    var gradeCh: String? = null,
    var groups: List<Group> = emptyList()
)
