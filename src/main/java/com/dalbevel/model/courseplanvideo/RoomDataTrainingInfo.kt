package com.dalbevel.model.courseplanvideo

/**
 * The self-study training behind a plan video lesson.
 */
data class RoomDataTrainingInfo(
    var saleId: Int? = null,
    var subjectName: String? = null,
    var gradeCh: String? = null
)
