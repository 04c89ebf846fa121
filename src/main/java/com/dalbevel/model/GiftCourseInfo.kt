package com.dalbevel.model

/**
 * The gift course offer: shown when hasIntroduce is true and tmpLimit false; the places left are
 * totalNum - receiveNum.
 */
data class GiftCourseInfo(
    var hasIntroduce: Boolean?,
    var tmpLimit: Boolean?,
    var totalNum: Int?,
    var receiveNum: Int?
)
