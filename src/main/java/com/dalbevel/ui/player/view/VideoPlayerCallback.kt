/*
 * Callbacks for playback start, section change and end, plus a request for a step-status string
 * that may be null.
 */
package com.dalbevel.ui.player.view

import com.dalbevel.model.video.Example
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.statistics.ListenStepType

interface VideoPlayerCallback {
    fun onPlayStart()

    fun onSectionChanged(section: Section)

    fun buildStepStatus(
        listenStepType: ListenStepType,
        isListenSuccess: Boolean,
        example: Example
    ): String?

    fun onPlayEnd()
}
