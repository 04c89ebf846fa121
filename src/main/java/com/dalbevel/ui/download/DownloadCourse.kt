package com.dalbevel.ui.download

import com.dalbevel.download.model.DownloadLesson

/**
 * itemType 2 is the list header row; 3 is a course group.
 */
data class DownloadCourse(
    val combineCourseId: String,
    val courseName: String,
    val levelName: String,
    val children: List<DownloadLesson>,
    var isSelected: Boolean = false,
    val updateTime: Long = 0L,
    val itemType : Int
)
