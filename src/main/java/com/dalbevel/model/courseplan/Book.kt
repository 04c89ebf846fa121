package com.dalbevel.model.courseplan

/**
 * A textbook edition a plan can use, with its teaching progresses; text says why it can't be
 * chosen.
 */
data class Book(
    var bookName: String? = null,
    var isCanSelect: Boolean = true,
    var text: String? = null,
    var teachingProgress: List<TeachingProgress>? = null
)
