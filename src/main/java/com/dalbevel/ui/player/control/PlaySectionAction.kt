package com.dalbevel.ui.player.control

import com.zenvaro.player.Video
import com.dalbevel.model.video.Section

class PlaySectionAction(
    private val videoControl: VideoControl,
    private val section: Section,
    private val speed: Float,
    private val videoUrls: String
) : () -> Unit {
    override fun invoke() {
        with(videoControl) {
            videoPlayer.openVideo(
                Video(
                    sectionId = section.sectionId,
                    sectionKey = section.video?.playKey,
                    username = username,
                    localPath = section.video?.localPath,
                    speed = speed,
                    videoUrls = videoUrls
                )
            )
            // playingSection and isSectionChanging change only after openVideo has been called, so
            // the flag stays true until the new source reaches the player.
            playingSection = section
            isSectionChanging = false
        }
    }
}
