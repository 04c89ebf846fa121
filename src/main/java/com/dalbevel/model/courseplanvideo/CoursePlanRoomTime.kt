/*
 * Wraps a single `RoomTime`, which, unlike the sibling models, has no default value.
 */
package com.dalbevel.model.courseplanvideo

data class CoursePlanRoomTime(var roomTime: RoomTime)
