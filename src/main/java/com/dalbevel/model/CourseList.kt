/*
 * One page of courses with page number, count and total, all nullable.
 */
package com.dalbevel.model

import com.dalbevel.model.video.Course

data class CourseList(
        var list: List<Course>?,
        var pageNum: Int?,
        var count: Int?,
        var total: Int?
)
