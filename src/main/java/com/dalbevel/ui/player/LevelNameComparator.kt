/*
 * Sorts sections by a given comparator, then by where their level name falls in a names list.
 */
package com.dalbevel.ui.player

import com.dalbevel.model.video.SectionData

import kotlin.comparisons.compareValues

// Ties of [comparator] are broken by the last entry of [names] that the level name contains.
class LevelNameComparator(private val comparator: Comparator<SectionData>, private val names: Array<String>) : Comparator<SectionData> {
    override fun compare(o1: SectionData, o2: SectionData): Int {
        return comparator.compare(o1, o2).let {
            if (it != 0) return@let it
            // -1 means a null level name or no match, so such sections sort before matched ones.
            var order1 = -1
            var order2 = -1
            val levelName1 = o1.levelName
            // With names ["A","AB"], level "AB1" matches both and ends with order 1.
            for (i in names.indices) {
                val name = names[i]
                if (levelName1?.contains(name) == true) {
                    order1 = i
                }
            }
            for (i in names.indices) {
                val name = names[i]
                if (o2.levelName?.contains(name) == true) {
                    order2 = i
                }
            }
            compareValues(order1, order2)
        }
    }
}
