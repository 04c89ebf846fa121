/*
 * Hands the landscape flag straight to the footer's own setLandscape, so it keeps no state of its
 * own.
 */
package com.dalbevel.ui.hdplayer.hdcontrol.view

object HdControlFootVisibility {
    @JvmStatic
    fun setFootVisible(
        hdPlayerControlFoot: HdPlayerControlFoot,
        isLandscape: Boolean
    ) {
        hdPlayerControlFoot.setLandscape(isLandscape)
    }
}
