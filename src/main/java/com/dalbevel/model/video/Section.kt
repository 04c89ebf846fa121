/*
 * Holds one lesson section's catalog, playback and list-navigation data, and serves as a row of a
 * multi-type list adapter through itemType. Its helpers turn the playType, authType and topicType
 * codes into derived values: business and course type codes, playback and must-learn checks, and
 * whether examples or review apply. initSectionType reads video and sectionId, so both should be
 * set before it runs.
 */
package com.dalbevel.model.video

import com.chad.library.adapter.base.entity.MultiItemEntity

data class Section(
    var combineLessonId: String,
    var playId: String,
    var lessonName: String,
    var playType: Int = 0,
    var salesCourseGuid: String,
    var realCourseGuid: String,
    var textbookId: Int = 0,
    var trainingId: Int = 0,
    var textbookOrder: Int = -1,
    var level: Int = -1,
    var authType: Int = 0,
    var subjectId: Int = 0,
    var sectionId: String,
    var sectionName: String? = null,
    var indent: Int? = null,
    var topicType: Int = 0,//钻题方式：0无复习无例题 1有例题无复习 2有复习无例题 3有例题有复习
    var playTime: Int? = null,
    var suggestTime: Int? = null,
    var examples: List<Example>? = null,
    var sames: List<Example>? = null,
    var video: Video? = null,
    var cellRand: Long = 0,//数据库id
    var lessonRand: Long = 0,//所属既有节的id
    var preSectionIndex: Int = -1,//上个节在列表中的下标
    var nextSectionIndex: Int = -1,//下个节在列表中的下标
    var mustLearnPreIndex: Int = -1,//上个必看节在列表中的下标
    var mustLearnNextIndex: Int = -1,//下个必看节在列表中的下标
    var planLevel: String? = null,
    var gradeName: String? = null,
    var sectionGroup: String? = null,
    var groupFirstSectionIndex: Int = -1,//该节所属组的第一课的下标
    var isGroupLast: Boolean = false,//是否是组的最后一课
    var paperId: String? = null,
    var sectionType: Int = 0,
    var isRePlay: Boolean = false,
    var mustLearn: Boolean = true,
    var learnSteps: ArrayList<LearnStep>? = null
) : MultiItemEntity {
    /**
     * Every instance starts as the EXAMPLE row type (2) until a caller assigns another.
     */
    @ItemType
    override var itemType: Int = EXAMPLE

    companion object {
        @SectionType
        const val CATALOG = 0
        const val VIDEO = 1
        const val LEVEL_CATALOG = 1
        const val NORMAL_CATALOG = 2
        const val PAPER = 3

        @ItemType
        const val EXAMPLE = 2

        //钻题方式
        @TopicType
        const val NOT_EXAMPLE_NOT_REVIEW = 0 //无复习无例题
        const val EXAMPLE_NOT_REVIEW = 1 //有例题无复习
        const val NOT_EXAMPLE_REVIEW = 2 //有复习无例题
        const val EXAMPLE_REVIEW = 3 //有例题有复习
    }

    /**
     * Free courses (playType 1 or 2) and codes outside 1–6, such as the default 0, keep 10; plan
     * courses give 12 and exams give 13.
     */
    fun businessType():Int{
        var businessType = 10
        if (!isFreeCourse()){
            if (isPlanCourse()){
                businessType = 12
            }else if (isExam()){
                businessType = 13
            }
        }
        return businessType
    }

    /**
     * Appends authType's digits to the 12 or 13 prefix, e.g. a plan course with authType 31 builds
     * "1231" and returns 1231; free and other courses give 1001.
     */
    fun businessTypeAuthType():Int{
        var businessType = 1001
        if (!isFreeCourse()){
            if (isPlanCourse()){
                businessType = ("12${authType}").toInt()
            }else if (isExam()){
                businessType = ("13${authType}").toInt()
            }
        }
        return businessType
    }

    /**
     * playType 2 gives 1, plan types 3–5 give 2 and exam 6 gives 4; playType 1 and unknown codes
     * give 0.
     */
    fun courseType():Int{
        return when(playType) {
            2 -> 1
            3 -> 2
            4 -> 2
            5 -> 2
            6 -> 4
            else -> 0
        }
    }

    fun isPlayBack(): Boolean {
        return authType == 31 || authType == 33 || authType == 35
    }

    fun hasMustLearnCatalog():Boolean{
        return authType in listOf(32,33,34,35)
    }

    /**
     * A null video or empty play key makes a catalog entry: CATALOG with an empty sectionId,
     * NORMAL_CATALOG otherwise.
     */
    fun initSectionType(){
        sectionType = when {
            video?.playKey.isNullOrEmpty() -> {
                if (this.sectionId.isEmpty()) CATALOG else NORMAL_CATALOG
            }
            else -> VIDEO
        }
    }

    fun isExam() = playType == 6

    fun isFreeCourse() = playType == 1 || playType == 2

    fun isPlanCourse() = playType == 3 || playType == 4 || playType == 5

    /**
     * topicType works as two bits: 1 and 3 include examples, and 2 and 3 include review.
     */
    fun needExample():Boolean = topicType == EXAMPLE_NOT_REVIEW || topicType == EXAMPLE_REVIEW

    fun needReview():Boolean = topicType == NOT_EXAMPLE_REVIEW || topicType == EXAMPLE_REVIEW

    /**
     * Source-only retention, so these marker annotations leave nothing in the compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SectionType

    @Retention(AnnotationRetention.SOURCE)
    annotation class TopicType

    @Retention(AnnotationRetention.SOURCE)
    annotation class ItemType
}
