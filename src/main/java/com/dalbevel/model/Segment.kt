/*
 * Holds one node of a segment tree: children nests further Segment objects, and segmentId is the
 * only field that must always be given a non-null value.
 */
package com.dalbevel.model

data class Segment(
        var children: List<Segment>?,
        var handoutFile: String?,
        var hasNodeLevel: List<String>?,
        var emptyReason: String?,
        var description: String?,
        var lastListen: Int = 0,
        var playTime: Int = 0,
        var rate: Float = 0f,
        var segmentId: String,
        var segmentName: String?,
        var type: Int = 0,
        var textbookId: Int = 0,
        var mobileSize: Int = 0,
        var hasVideo: Boolean = false
)
