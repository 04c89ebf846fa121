/*
 * Orders interactions by ascending showTime, so the earliest-starting interaction sorts first.
 */
package com.dalbevel.ui.player.view

import com.dalbevel.model.video.Interaction

class ShowTimeComparator : Comparator<Interaction> {
    override fun compare(o1: Interaction, o2: Interaction): Int {
        return compareValues(o1.showTime, o2.showTime)
    }

}
