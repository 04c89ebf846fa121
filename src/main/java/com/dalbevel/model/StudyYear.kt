package com.dalbevel.model

/**
 * Both properties are nullable; a missing years list stays null.
 */
data class StudyYear(
    var defautDate: DefaultDate?,
    var years: List<Year>?
)
