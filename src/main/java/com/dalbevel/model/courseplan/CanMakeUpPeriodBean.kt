package com.dalbevel.model.courseplan

/**
 * The periods a missed training can be made up in; leftNum of totalNum make-ups remain.
 */
data class CanMakeUpPeriodBean(
    var period: List<Cycle>? = null,
    var totalNum: Int? = null,
    var leftNum: Int? = null
)
