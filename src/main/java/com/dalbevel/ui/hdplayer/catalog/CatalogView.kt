/*
 * Defines the contract between the player's catalog panel and its host. The host drives playback
 * moves, step updates and filtering through CatalogView. The panel reports section changes, test
 * paper outcomes and login prompts back through CatalogListener.
 */
package com.dalbevel.ui.hdplayer.catalog

import com.dalbevel.model.video.LearnStep
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Section
import com.dalbevel.ui.hdplayer.hdcontrol.ControlView

interface CatalogView {
    fun setCurrentSection(section: Section?)
    fun onPlayFinished()
    fun onUnlockTrain()
    fun gotoTrain(isOnUserClick: Boolean)

    fun getNowPlayState(): Int
    fun onCourseState(step: LearnStep)

    /**
     * The fragment implementation stores both objects here and uses them in every later callback,
     * so call this before sections load.
     */
    fun setCatalogViewCallback(catalogListener: CatalogListener, hdVideoControl: ControlView)

    fun onPrevious()
    fun onPlayLessonLoaded(lessons: ArrayList<PlayLesson>)
    fun scrollToCurrentSection()
    fun getGroupFirstSection(): Section?
    fun onSectionPlaying(): Section?
    fun onMustLearnOnly(onlyMustLearn: Boolean)
    fun getLastSection(): Section?
    interface CatalogListener {
        fun onCatalogChanged(section: Section, isCatalogChanged: Boolean)
        fun switchNextAndPre(isPlayPre: Boolean, isPlayNext: Boolean)
        fun onTestSectionAdded()
        // Because tip has a default and comes first, callers that omit it must pass errorCode by
        // name.
        fun createPaperFailed(tip: String? = null, errorCode: Int)
        fun onLoginRequired()
        fun onSectionClick(section: Section)
        fun trainPaperResponse(isOnUserClick: Boolean)

    }
}
