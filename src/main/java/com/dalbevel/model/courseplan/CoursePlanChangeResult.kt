package com.dalbevel.model.courseplan

/**
 * The title and message shown after a plan change, on success and on failure.
 */
data class CoursePlanChangeResult(
    var title: String? = null,
    var message: String? = null
)
