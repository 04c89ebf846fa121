/*
 * Leaves the training of the first play lesson and returns the resulting RoomTime.
 */
package com.dalbevel.ui.hdplayer

import com.dalbevel.model.courseplanvideo.RoomTime

suspend fun HdPlayerViewModel.leaveRoomBlock(): RoomTime {
    // Throws if playLessons is empty or its training is null.
    val training = playLessons[0].training!!
    return enterLeaveTraining(training, false)
}
