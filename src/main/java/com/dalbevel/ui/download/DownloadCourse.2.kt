package com.dalbevel.ui.download

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalbevel.download.model.DownloadLesson

/**
 * itemType 3 is the view type a multi-type adapter uses for a course row.
 */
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
     * Equality uses combineCourseId alone, so courses with different children or selection compare
     * equal when their ids match.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is DownloadCourse && other.combineCourseId == combineCourseId
    }
}
