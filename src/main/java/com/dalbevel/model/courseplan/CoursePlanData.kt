package com.dalbevel.model.courseplan

/**
 * The user's plans by season: those active and those that can be entered (arranged).
 */
data class CoursePlanData(
    var activeClasses: List<SeasonClasses>? = null,
    var canEnterClasses: List<SeasonClasses>? = null
) {
    data class SeasonClasses(
        var season: Season? = null,
        var list: List<CoursePlanBean>? = null,
        var lock: Boolean? = null
    )
}
