/*
 * Holds a combined course id together with the ids of lessons under it.
 */
package com.dalbevel.ui.download

data class DeleteLesson(
    val combineCourseId: String,
    val lessonIdList: MutableList<String>
)
