/*
 * Wraps a plan's ranking places in one mutable list, which is null by default.
 */
package com.dalbevel.model.courseplan

data class CoursePlanRankingList(
    var list: MutableList<CoursePlanRanking>? = null
)
