package com.dalbevel.model.courseplanvideo

/**
 * The time spent in a plan training's room, as the server counts it on enter and leave.
 */
data class RoomTime(var totalTime: Long = 0)
