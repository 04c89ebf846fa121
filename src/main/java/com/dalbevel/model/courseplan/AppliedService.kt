package com.dalbevel.model.courseplan

/**
 * A plan application of a season; complete once its service is arranged. remindState true: the
 * service teacher may still be reminded.
 */
data class AppliedService(
    var subjectName: String? = null,
    var gradeType: String? = null,
    var saleMode: String? = null,
    var remindState: Boolean = false,
    var complete: Boolean = false
)
