package com.dalbevel.ui.player

import com.dalbevel.model.video.SectionData

import kotlin.comparisons.compareValues

// Sections without an order are sorted as order 0.
class SectionOrderComparator : Comparator<SectionData> {
    /**
     * Sorts ascending by order, so a section with order 0 ties with one that has no order.
     */
    override fun compare(o1: SectionData, o2: SectionData): Int {
        return compareValues(o1.order ?: 0, o2.order ?: 0)
    }
}
