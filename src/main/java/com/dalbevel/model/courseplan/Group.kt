package com.dalbevel.model.courseplan

/**
 * A group (arts/science, or "default") of a grade with its editions and week cycles.
 */
data class Group(
    var name: String? = null,
    var subjectName: String? = null,
    var books: List<Book>? = null,
    var singleCycles: List<Cycle>? = null
)
