/*
 * Holds one downloaded course as a list row: its id, names, child lessons and selection state,
 * with itemType choosing how the row is drawn.
 */
package com.dalbevel.ui.download

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalbevel.download.model.DownloadLesson

data class DownloadCourse(
    val combineCourseId: String,
    val courseName: String,
    val levelName: String,
    val children: MutableList<DownloadLesson>,
    var isSelected: Boolean = false,
    val updateTime: Long = 0L,
    override val itemType: Int = 3
) : MultiItemEntity {

    /**
     * Equality is by combineCourseId only, so rows differing in children or selection still
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is DownloadCourse && other.combineCourseId == combineCourseId
    }
}
