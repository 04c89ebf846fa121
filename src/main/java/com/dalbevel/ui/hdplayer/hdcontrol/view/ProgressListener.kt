/*
 * Receives a playback progress value as a float.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

interface ProgressListener {
    fun onProgress(progress: Float)
}
