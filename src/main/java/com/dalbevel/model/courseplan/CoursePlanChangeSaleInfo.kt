package com.dalbevel.model.courseplan

/**
 * What a plan can be changed to: editions (count is the edition changes used), the current
 * textbookId and the study levels.
 */
data class CoursePlanChangeSaleInfo(
    var book: List<Book>? = null,
    var count: Int? = null,
    var textbookId: Int? = null,
    var studyLevel: List<StudyLevel>? = null
)
