/*
 * Callbacks a player control surface raises for visibility, seeking, lock, speed, back and retry
 * events.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

interface HdControlListener {
    fun onShow()
    fun onHide()
    fun onProgressChanged(progress: Float)
    fun onLockChanged(isLock: Boolean)
    fun onSeekStart()
    fun onSeekEnd()
    fun onBack()
    fun onSpeedChanged(speed: Int, orientation: Boolean)
    fun onRetry()
}
