package com.dalbevel.ui.hdplayer.view

import com.dalbevel.model.video.Example
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.statistics.ListenStepType

interface PlayerView {

    fun showSection(section: Section)
    /**
     * Returns the reflection page URL for the given example, listening step and isSame flag.
     */
    fun buildReflectionUrl(step: ListenStepType,isSame:Boolean,example:Example):String
    fun onPlayFinished()
    fun onPlayStarted()
    fun showMessage(msg:String)

}
