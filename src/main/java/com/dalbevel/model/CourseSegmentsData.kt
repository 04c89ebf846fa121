package com.dalbevel.model

/**
 * 课程信息
 */
data class CourseSegmentsData(
    //课程描述
    var courseDesc: String?,
    //课程文件名称
    var fileName: String?,
    //课程名
    var courseName: String?,
    //学习进度
    var learningRate: Float = 0f,
    //销售课程Guid
    var salesCourseGuid: String?,
    //收听权限判断，用于视频查询是否需要参数authType，若不为0则无需，为0则需要
    var listenAuthType: Int,
    //课程文件集合
    var fileList: List<HandoutsInfo>?,
    //小节列表
    var segmentList: List<Segment>?,
    //老师列表
    var teacherList: List<Teacher>?
)
