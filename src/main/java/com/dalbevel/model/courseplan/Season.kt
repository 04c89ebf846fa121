package com.dalbevel.model.courseplan

/**
 * A plan season (spring, summer, autumn, winter) and its term.
 */
data class Season(
    var seasonId: Int? = null,
    var seasonType: String? = null,
    var term: Int? = null,
    var termCh: String? = null,
    var startDay: String? = null,
    var endDay: String? = null
)
