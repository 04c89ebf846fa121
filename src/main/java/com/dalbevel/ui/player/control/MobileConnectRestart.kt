/*
 * Restarts playback on the given control by pausing and then playing, only from within a
 * coroutine.
 */
package com.dalbevel.ui.player.control

suspend fun mobileConnectRestart(videoControl: VideoControl) {
    videoControl.pause()
    videoControl.play()
}
