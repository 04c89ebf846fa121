/*
 * Holds a default year plus start and end month and day, as nullable strings.
 */
package com.dalbevel.model

data class DefaultDate(
    var defaultYear: String?,
    var endDay: String?,
    var endMonth: String?,
    var startDay: String?,
    var startMonth: String?
)
