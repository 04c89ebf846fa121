/*
 * Fetches a course level's segment tree and turns it into SegmentWrappedLesson rows, one per
 * top-level segment, each with all its descendants flattened depth-first beneath it.
 * loadCourseSegments drives the flow: it stores the response, rebuilds the rows on the main
 * thread, marks the last-listened position and posts the rows to segmentsLiveData. While lessons
 * are built, every lesson with video is also appended to downloadLessons with a running order
 * number. One particular error code is read as lock information for lockInfoLiveData instead.
 * getHandoutBean reads the file list of the last successful response.
 */
package com.dalbevel.ui.coursefree.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.utils.LogUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.model.CourseSegmentsData
import com.dalbevel.model.Handout
import com.dalbevel.model.HandoutBean
import com.dalbevel.model.Level
import com.dalbevel.model.LockInfoResult
import com.dalbevel.model.Segment
import com.dalbevel.model.Teacher
import com.dalbevel.model.video.Lesson
import com.dalbevel.model.video.SegmentWrappedLesson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SegmentViewModel : BaseViewModel() {
    var level: Level? = null
    /**
     * Reading it before assignment throws, and lesson building needs its course, so assign it
     * before loadCourseSegments.
     */
    lateinit var activityViewModel: CourseLevelViewModel

    var courseSegmentsData: CourseSegmentsData? = null
    val segmentsLiveData = MutableLiveData<ResultWrapper<List<SegmentWrappedLesson>>>()
    val lockInfoLiveData = MutableLiveData<LockInfoResult>()

    var lastListenPosition: Pair<Int, Int>? = null                //listen所在位置pair.first-->section序号titlePosition   pair.second-->第二层级序号subTitlePosition  -1无

    /**
     * Refilled by createLesson on every build, in the same depth-first order as the rows.
     */
    val downloadLessons = arrayListOf<DownloadLesson>()

    private var downloadIndex = 0

    val downloadUrl =
        "https://download.example/client/tokendownload/?a=11&oc=1"

    private fun buildWrappedSegments(
        segments: List<Segment>?
    ): List<SegmentWrappedLesson> {
        // Reset so that a reload neither appends to the previous downloads nor continues their
        // numbering.
        downloadIndex = 0
        downloadLessons.clear()
        // Bails out before createLesson, whose non-null assertion on the course would throw.
        activityViewModel.course ?: return arrayListOf()
        segments ?: return arrayListOf()
        return segments.map { segment ->
            val segmentLesson = createLesson(segment, 0)
            SegmentWrappedLesson(
                flattenLessons(segment.children, 1),
                segmentLesson
            )
                .apply {
                    // link each child to its neighbours so the tree lines can be drawn
                    children?.forEachIndexed { index, lesson ->
                        if (index > 0) {
                            // Children are visited in order, so the previous child's nextLine is
                            // already set. Example: levels 1,2,2,1 give nextLine false,true,false
                            // and preLine false,true,false for children two to four.
                            lesson.preLine = this.children[index - 1].nextLine
                        }
                        if (index < this.children.size - 1) {
                            lesson.nextLine = lesson.treeLevel == this.children[index + 1].treeLevel
                        }
                    }
                }
        }
    }

    /**
     * Returns null when video exists. Otherwise it returns emptyReason if no levels are listed, or
     * a message that names the levels joined by 、, so entries 1 and 3 give 1、3.
     */
    private fun getNoVideoTip(segment: Segment): String? {
        if (segment.hasVideo) return null
        val hasNodeLevel = segment.hasNodeLevel
        if (hasNodeLevel.isNullOrEmpty()) return segment.emptyReason
        var tips = ""
        hasNodeLevel.forEachIndexed { index, i ->
            tips += (if (index == 0) "" else "、") + i
        }
        return "本层次无视频资源，听${tips}层次即可。"
    }

    /**
     * Later matches overwrite earlier ones, so a child match records both indexes while a
     * top-level match records only the first.
     */
    private fun findLastListenPosition(section: List<SegmentWrappedLesson>) {
        val temp = intArrayOf(-1, -1)
        section.forEachIndexed { index, segmentWrappedLesson ->
            if (segmentWrappedLesson.lesson.lastListen == 1) temp[0] = index
            segmentWrappedLesson.children?.forEachIndexed { index1, lesson ->
                if (lesson.lastListen == 1) {
                    temp[0] = index
                    temp[1] = index1
                }
            }
        }

        // The row index is stored plus one, so a match at segment 2, child 4 gives (3, 4), and no
        // match gives (0, -1).
        lastListenPosition = Pair(temp[0] + 1, temp[1])
    }

    /**
     * Pre-order: each segment comes before its subtree, which sits one level deeper, so B (with
     * child C) and D at level 1 yield B at 1, C at 2 and D at 1.
     */
    private fun flattenLessons(segments: List<Segment>?, treeLevel: Int): List<Lesson> {
        val lessons = mutableListOf<Lesson>()
        segments?.forEach { segment ->
            lessons.add(createLesson(segment, treeLevel))
            lessons.addAll(flattenLessons(segment.children, treeLevel + 1))
        }
        return lessons
    }

    /**
     * Level 0 keeps the full name with an empty order, while deeper levels split a leading number
     * off the name.
     */
    private fun createLesson(segment: Segment, treeLevel: Int): Lesson {
        val combineCourseId =
            "2-${SegmentViewModel@ level?.textbookId}-${SegmentViewModel@ level?.level}"
        val course = activityViewModel.course!!
        val arr =
            if (treeLevel != 0) splitSegmentName(segment.segmentName ?: "") else arrayOf(
                "",
                segment.segmentName
            )

        return Lesson().apply {
            playType = 2
            // Inside apply, level resolves to the Lesson's own property, so reaching the view
            // model's level needs this@SegmentViewModel.
            level = this@SegmentViewModel.level?.level ?: -1
            levelName = this@SegmentViewModel.level?.name ?: ""
            authType = courseSegmentsData?.listenAuthType ?: 0
            subjectId = course.subjectId
            salesCourseGuid = this@SegmentViewModel.level?.salesCourseGuid ?: ""
            textbookId = segment.textbookId
            lessonId = segment.segmentId
            lessonName = segment.segmentName ?: ""
            courseName = course.courseName ?: ""
            //////////////////segment不同属性区分///////////////////
            lastListen = segment.lastListen
            playTime = segment.playTime
            segmentNodeType = segment.type
            rate = segment.rate
            handoutFile = segment.handoutFile
            hasNodeLevel = segment.hasNodeLevel
            hasNodeLevelTips = getNoVideoTip(segment)
            hasVideo = segment.hasVideo
            mobileSize = segment.mobileSize
            this.treeLevel = treeLevel
            description = segment.description

            /////////////////额外的参数////////////////////////
            this.combineCourseId = combineCourseId
            // Depends on textbookId, level and lessonId assigned above, so it must come after
            // them.
            combineLessonId = "2-$textbookId-$level-$lessonId"
            downloadState = 0
            segmentOrder = arr[0] ?: ""
            segmentName = arr[1] ?: ""

            // Only video lessons are queued, and lessonOrder counts among them alone, so the third
            // video lesson gets 2 wherever it sits in the tree.
            if (hasVideo)
                downloadLessons.add(
                    DownloadLesson(
                        combineCourseId,
                        courseName,
                        combineLessonId,
                        salesCourseGuid,
                        realCourseGuid,
                        textbookId,
                        level,
                        levelName,
                        lessonId,
                        playType,
                        authType,
                        activityViewModel.course?.authCourseId ?: 0,
                        subjectId,
                        lessonName,
                        mobileSize = mobileSize,
                        lessonOrder = downloadIndex
                    )
                ).also { downloadIndex++ }
        }
    }

    private fun splitSegmentName(segmentName: String): Array<String?> {
        // leading digits and dots form the order number, the rest is the name
        val index = segmentName.toCharArray().indexOfFirst {
            !it.isDigit() && it != '.'
        }
        if (index == 0) return arrayOf("", segmentName)
        // Only digits and dots (or nothing at all), so the whole string is the order.
        if (index == -1) return arrayOf(segmentName, "")
        // Example: "3.1 Intro" cuts at index 3, giving order "3.1" and name "Intro".
        return arrayOf(segmentName.substring(0, index), segmentName.substring(index, segmentName.length).trim())
    }

    fun loadCourseSegments() = viewModelScope.launch(Dispatchers.IO) {
        val result = requestStatus {
            HttpClient.create(JdApiService::class.java)
                .getSegmentList(level?.courseCode, activityViewModel.course?.authCourseId)
        }
        if (result.isSuccess) {
            // Stored before building, because createLesson reads listenAuthType from it.
            this@SegmentViewModel.courseSegmentsData = result.value
            // Rebuilt on the main thread, where the download selection reads downloadLessons.
            val resultSegments = withContext(Dispatchers.Main) {
                // Sets lastListenPosition before the rows are posted, so observers find it already
                // updated.
                buildWrappedSegments(result.value?.segmentList).apply { findLastListenPosition(this) }
            }
            val wrappedResult = ResultWrapper(resultSegments)
            segmentsLiveData.postValue(wrappedResult)
            if (!result.value?.courseDesc.isNullOrEmpty())
                activityViewModel.course?.courseDesc = result.value?.courseDesc
        } else {
            // This code yields lock information instead of rows: the error body's data object
            // becomes a LockInfoResult, and segmentsLiveData is not posted.
            if (result.error?.code == 215002024) {
                var json: JSONObject? = null
                try {
                    json = JSONObject(result.error?.body ?: "")
                } catch (e: Exception) {
                    LogUtils.e(e.message)
                }
                // Unparsable content or a missing "data" falls back to "{}".
                val data = (json?.optString("data", "{}") ?: "{}")
                val lockInfoResult = Gson().fromJson(data, LockInfoResult::class.java)
                lockInfoLiveData.postValue(lockInfoResult)
            } else {
                segmentsLiveData.postValue(ResultWrapper(result.error))
            }
        }
    }

    /**
     * Returns null without a file list. Otherwise every file with a non-empty name adds one
     * DownloadItem and one Handout, in list order.
     */
    fun getHandoutBean(): HandoutBean? {
        val handoutList = courseSegmentsData?.fileList
        val courseName = SegmentViewModel@ downloadLessons.firstOrNull()?.lessonName ?: ""
        if (handoutList.isNullOrEmpty()) return null
        val downloadItems = ArrayList<DownloadItem>()
        val handoutItems = ArrayList<Handout>()
        handoutList.forEach {
            it.fileName ?: return@forEach
            if (it.fileName.isEmpty()) return@forEach
            val textbookId = level?.textbookId.toString()
            // The file's own textbookId goes in the c parameter, so an id of 7 appends &c=7.
            val url = "$downloadUrl&c=${it.textbookId}"
            val handoutName = it.fileName ?: ""
            val segmentName = "$courseName【${it.term}】"
            downloadItems.add(
                DownloadItem(
                    textbookId,
                    url = url,
                    alias = handoutName
                )
            )
            handoutItems.add(Handout(textbookId = it.textbookId))
        }
        return HandoutBean(downloadItems, handoutItems)
    }

    /**
     * Writes straight through to activityViewModel, and nothing is kept here.
     */
    fun updateTeachers(teachers: List<Teacher>?) {
        activityViewModel.teachers = teachers
    }
}
