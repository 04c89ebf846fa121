package com.dalbevel.model.courseplan

/**
 * A period time of a cycle day ("HH:mm:ss"); status 1 is already chosen, 2 is full.
 */
data class Period(
    var startTime: String? = null,
    var endTime: String? = null,
    var status: Int? = null,
    var trainingId: Int? = null,
    var trainingTimes: List<String>? = null
)
