package com.dalbevel.model.courseplan

/**
 * An answer choice of a pre-test question.
 */
data class Choice(
    var content: String? = null
)
