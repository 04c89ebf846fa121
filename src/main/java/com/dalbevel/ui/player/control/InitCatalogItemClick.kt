/*
 * Wraps a section as a no-argument callback: sections of type 3 report a lock change to the
 * control's listener, and others, including null, become the control's current section.
 */
package com.dalbevel.ui.player.control

import com.dalbevel.model.video.Section

class InitCatalogItemClick(
    private val section: Section?,
    private val videoControl: VideoControl
) : () -> Unit {
    override fun invoke() {
        if (section != null && section.sectionType == 3) {
            videoControl.listener?.onLockChanged(true)
        } else {
            videoControl.setCurrentSection(section)
        }
    }
}
