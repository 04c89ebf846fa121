/*
 * Holds one read-only count, times, which defaults to zero when omitted.
 */
package com.dalbevel.model

data class ShowEvaluationTimes(
        val times: Int = 0
)
