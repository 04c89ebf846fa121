/*
 * Pairs a default date with the selectable years; both may be null.
 */
package com.dalbevel.model

import com.dalbevel.model.SelectCondition.Year

data class StudyYear(
    var defautDate: DefaultDate?,
    var years: List<Year>?
)
