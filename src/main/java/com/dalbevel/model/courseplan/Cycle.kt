package com.dalbevel.model.courseplan

/**
 * A week day (cycleDay 1..7, cycleDayCh its name) with its period times.
 */
data class Cycle(
    var cycleDay: Int? = null,
    var cycleDayCh: String? = null,
    var periods: List<Period>? = null
)
