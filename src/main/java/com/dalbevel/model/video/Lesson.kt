/*
 * Models one node of a course catalog tree, with segmentNodeType marking it as a leaf lesson, a
 * non-leaf chapter, or a parent header or footer, alongside its playback, download, publish and
 * ordering data.
 */
package com.dalbevel.model.video

import androidx.annotation.IntDef

class Lesson {
    /**
     * Lint limits this to the four companion constants, and a new Lesson starts as a non-leaf
     * node.
     */
    @SegmentNodeType
    var segmentNodeType = NOT_FINAL_NODE
    var authType = 0
    var textbookId = 0
    var playTime = 0
    /**
     * Reading lessonId, combineLessonId or combineCourseId before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lessonId: String
    var lessonOrder = 0
    var mobileSize = 0
    var subjectId = 0
    lateinit var combineLessonId: String
    lateinit var combineCourseId: String
    var hasVideo = false
    var preLine = false
    var nextLine = false
    var lastListen = 0
    var rate = 0f
    var downloadState = 0
    var handoutFile: String? = null
    var treeLevel = 0
    var hasNodeLevel: List<String>? = null
    var hasNodeLevelTips: String? = null
    var prePublishTime: String? = null
    var publishState = 0 //课程节点是否已经上架。已上架为0，未上架为1
    var description: String? = null
    var salesCourseGuid = ""
    var realCourseGuid = "" //保存真实课程的GUID
    var level = -1
    var levelName = ""
    var playType = 1 //0代表直播课类型，1代表录播课类型，默认为录播类型。
    var lessonName = ""
    var courseName = ""
    var segmentOrder = "" //多个同级节点的排序字段，是一个字符串。
    var segmentName = "" //每个节点的名字。

    @IntDef(
        NOT_FINAL_NODE,
        FINAL_NODE,
        PARENT_HEADER,
        PARENT_FOOTER
    )
    /**
     * With SOURCE retention the check is lint-only, so other Int values can still be stored at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SegmentNodeType

    companion object {
        /**
         * 当前节点是树的叶子节点。比如语文的“第2课  两小儿辩日”，历史的某节课等。
         */
        const val FINAL_NODE = 1
        const val PARENT_HEADER = 2
        const val PARENT_FOOTER = 3

        /**
         * 当前节点不是树的叶子节点。比如数学的“第二十章 数据的分析”
         */
        const val NOT_FINAL_NODE = 0
    }
}
