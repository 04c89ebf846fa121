package com.dalbevel.ui.hdplayer.view

import com.dalbevel.model.video.Example
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.statistics.ListenStepType

interface PlayerView {

    fun showSection(section: Section)
    /**
     * Opens (isSame true) or ends the listening step of the example; returns the opened step's
     * listenRand, which the page gets through send_listenRand.
     */
    fun buildReflectionUrl(step: ListenStepType,isSame:Boolean,example:Example):String
    fun onPlayFinished()
    fun onPlayStarted()
    fun showMessage(msg:String)

}
