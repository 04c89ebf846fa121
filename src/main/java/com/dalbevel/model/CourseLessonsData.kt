/*
 * Mutable holder for one course's description, names, guids, lessons, teachers and level; nullable
 * fields carry no default, while learning rate, listen type and textbook id default to zero.
 */
package com.dalbevel.model

import com.dalbevel.model.video.Lesson

data class CourseLessonsData(
        var courseDesc: String?,
        var fileName: String?,
        var courseName: String?,
        var learningRate: Float = 0f,//用户学习率
        var listenAuthType: Int = 0,//听课权限
        var lessonList: List<Lesson>?,
        var level: Double?,
        var realCourseGuid: String?,
        var salesCourseGuid: String?,
        var teacherList: List<Teacher>?,
        var textbookId : Int = 0
)
