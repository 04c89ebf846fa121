/*
 * Turns foot-bar HdControlListener callbacks into actions on an HdVideoControl, and the bodies set
 * the mapping. For example, onSeekEnd asks the host for the next item, onHide toggles play/pause
 * and onProgressChanged sets volume. The tap handlers first ask ClickThrottle with their own key
 * and an 800 ms window. A repeat returns early, so each action is throttled separately.
 */
package com.dalbevel.ui.hdplayer.hdcontrol

import com.zenvaro.aspect.ClickThrottle
import com.dalbevel.ui.hdplayer.hdcontrol.view.HdControlListener
import common.ui.toast.ToastUtils

class FootControlListener(private val control: HdVideoControl) :
    HdControlListener {
    override fun onSeekStart() {
        control.commitSeek()
    }

    override fun onSeekEnd() {
        if (ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$footControlListener\$1onClickNext()V", 800L)) return
        if (control.isFullScreen()) control.controlListener?.onNext()
    }

    override fun onProgressChanged(progress: Float) {
        control.setVolume(progress)
    }

    override fun onBack() {
        if (ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$footControlListener\$1onClickSpeed()V", 800L)) return
        // Speed selection opens only while playback is active. A player without speed support gets
        // a toast instead of the speed layout.
        if (control.isPlaybackActive()) {
            if (!control.videoPlayer.supportSpeed()) {
                ToastUtils.showToast("当前系统不支持倍速播放，请切换到新内核")
            } else {
                control.showControls(false)
                control.showSpeedLayout()
            }
        }
    }

    override fun onHide() {
        if (ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$footControlListener\$1onClickPlayPause()V", 800L)) return
        control.togglePlayPause()
    }

    override fun onRetry() {
        if (ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$footControlListener\$1onClickCatalog()V", 800L)) return
        // Play states 1 and 2 leave the catalog closed. Any other state hides the controls and
        // forwards onCatalog to the host.
        if (control.playState == 1 || control.playState == 2) {
            return
        }
        control.showControls(false)
        control.controlListener?.onCatalog()
    }

    override fun onShow() {
        if (ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/hdcontrol/HdVideoControl\$footControlListener\$1onClickPre()V", 800L)) return
        if (control.isFullScreen()) {
            control.controlListener?.onPrevious()
        }
    }

    override fun onLockChanged(locked: Boolean) {
        // The lock flag is passed on as the host's full-screen flag, so locked=true calls
        // onFullScreen(true).
        control.controlListener?.onFullScreen(locked)
    }

    override fun onSpeedChanged(speed: Int, fromUser: Boolean) {
        control.showSeekPreview(speed, fromUser)
    }
}
