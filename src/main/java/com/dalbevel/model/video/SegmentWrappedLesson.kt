/*
 * Groups a lesson with its optional list of child lessons.
 */
package com.dalbevel.model.video

data class SegmentWrappedLesson(
    val children:List<Lesson>?,
    val lesson: Lesson
)
