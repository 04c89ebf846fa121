package com.dalbevel.model

/**
 * A handout file of a course segment list; entries without a fileName are not downloadable.
 */
data class HandoutsInfo(
    val fileName: String?,
    val textbookId: String?,
    val term: String?
)
