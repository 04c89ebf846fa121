/*
 * Loads a course's lesson list, prepares each lesson for display and download, and builds the
 * handout download request. getCourseLessonsData fetches on an IO coroutine, then applyLessonsData
 * on the main thread fills display fields and rebuilds downloadLessons before the result reaches
 * courseLessonsLiveData. createHandoutBean later reads that posted result and the first entry of
 * downloadLessons. Course details, teachers and the course description live in the shared
 * activityViewModel.
 */
package com.dalbevel.ui.coursefree.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.utils.TimeUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.model.CourseLessonsData
import com.dalbevel.model.Handout
import com.dalbevel.model.HandoutBean
import com.dalbevel.model.Level
import com.dalbevel.model.Teacher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LessonViewModel : BaseViewModel() {

    var level: Level? = null
    /**
     * Must be assigned before getCourseLessonsData runs, because the request, every lesson and the
     * description update read or write its course.
     */
    lateinit var activityViewModel: CourseLevelViewModel
    val courseLessonsLiveData = MutableLiveData<ResultWrapper<CourseLessonsData>>()
    /**
     * Stays -1 when no lesson in the list has lastListen equal to 1.
     */
    var lastListenIndex = -1

    /**
     * Posts the result whether or not it succeeded, so observers also receive failures.
     */
    fun getCourseLessonsData(): Job = viewModelScope.launch(Dispatchers.IO) {
        val result = requestStatus {
            // Without a level the lessons are looked up by the course itself
            if (level == null) {
                HttpClient.create<JdApiService>().getLessonListByGuid(activityViewModel.course?.specialCourse, activityViewModel.course?.authCourseId)
            } else {
                HttpClient.create<JdApiService>().getLessonList(level?.courseCode, activityViewModel.course?.authCourseId)
            }
        }
        if (result.isSuccess) {
            // downloadLessons is cleared and refilled together here, so a repeated load replaces
            // the list instead of appending to it.
            withContext(Dispatchers.Main) {
                downloadLessons.clear()
                applyLessonsData(result.value)
            }
            // An empty description from the server leaves any description the course already has.
            if (!result.value?.courseDesc.isNullOrEmpty()) {
                activityViewModel.course?.let { course ->
                    course.courseDesc = result.value?.courseDesc
                }
            }
        }
        courseLessonsLiveData.postValue(result)
    }

    /**
     * Filled only by applyLessonsData, in lesson order, with one entry per lesson that has video.
     */
    val downloadLessons = arrayListOf<DownloadLesson>()

    private fun applyLessonsData(data: CourseLessonsData?) {
        data ?: return
        // A missing or empty lesson list returns here, leaving downloadLessons empty after the
        // clear.
        val list = data.lessonList?.takeIf { it.isNotEmpty() } ?: return
        val realCourseGuid = data.realCourseGuid ?: ""
        realCourseGuid.let {
            var index = 0
            // For salesCourseGuid "abc" this gives "1-abc", and lesson 42 then gets
            // combineLessonId "1-abc-42".
            val courseId = "1-${data.salesCourseGuid}"
            list.forEachIndexed { i, lesson ->
                lesson.lessonName = "第${lesson.lessonOrder}讲 ${lesson.lessonName}"
                lesson.courseName = activityViewModel.course?.courseName ?: ""
                lesson.playType = 1
                lesson.level = level?.level ?: -1
                lesson.levelName = level?.name ?: ""
                lesson.authType = data.listenAuthType
                lesson.subjectId = activityViewModel.course?.subjectId ?: 0
                lesson.salesCourseGuid = data.salesCourseGuid ?: ""
                lesson.realCourseGuid = realCourseGuid
                lesson.segmentNodeType = 1
                lesson.combineCourseId = courseId
                lesson.combineLessonId = "$courseId-${lesson.lessonId}"
                lesson.downloadState = 0
                // Later matches overwrite earlier ones, so the last flagged lesson wins.
                if (lesson.lastListen == 1) {
                    lastListenIndex = i
                }
                if (!lesson.hasVideo) {
                    // An empty publish time or the all-zero placeholder gets the short tip;
                    // otherwise the date is reformatted to year, month and day.
                    lesson.hasNodeLevelTips = if (lesson.prePublishTime.isNullOrEmpty() || lesson.prePublishTime == "0000-00-00 00:00:00") "未发布" else "未发布 预计发布时间：${TimeUtils.convertDateFormat(
                        lesson.prePublishTime,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy年MM月dd日"
                    )}"
                }
                // index counts only video lessons, so lessonOrder stays contiguous: video, no
                // video, video gives orders 0 and 1.
                if (lesson.hasVideo) {
                    downloadLessons.add(
                        DownloadLesson(
                            lesson.combineCourseId!!,
                            lesson.courseName!!,
                            lesson.combineLessonId!!,
                            lesson.salesCourseGuid!!,
                            lesson.realCourseGuid!!,
                            lesson.textbookId,
                            lesson.level,
                            lesson.levelName,
                            lesson.lessonId,
                            lesson.playType,
                            lesson.authType,
                            activityViewModel.course?.authCourseId ?: 0,
                            lesson.subjectId,
                            lesson.lessonName,
                            mobileSize = lesson.mobileSize,
                            lessonOrder = index,
                        )
                    )
                    index++
                }
            }
        }
    }

    fun updateTeachers(teachers: List<Teacher>?) {
        activityViewModel.teachers = teachers
    }


    /**
     * Both guids go into the query string as they are, without encoding.
     */
    private fun buildDownloadUrl(salesCourseGuid: String?, realCourseGuid: String?): String {
        return "https://service.example/client/tokendownload/?a=1&c=${salesCourseGuid}&r=${realCourseGuid}&oc=1"
    }

    /**
     * Returns null when the last posted result lacks either guid or a file name. Otherwise it
     * builds one download item, grouped under the first download lesson's combined course id, and
     * one matching handout.
     */
    fun createHandoutBean(): HandoutBean? {
        val salesCourseGuid = courseLessonsLiveData.value?.value?.salesCourseGuid
        val realCourseGuid = courseLessonsLiveData.value?.value?.realCourseGuid
        val fileName = courseLessonsLiveData.value?.value?.fileName
        val batchId = downloadLessons[0].combineCourseId
        if (salesCourseGuid == null || realCourseGuid == null || fileName.isNullOrEmpty()) {
            return null
        }
        val downloadItems = ArrayList<DownloadItem>()
        val handouts = ArrayList<Handout>()
        val url = buildDownloadUrl(salesCourseGuid, realCourseGuid)
        val item = DownloadItem(
            groupId = batchId,
            alias = fileName,
            url = url,
        )
        downloadItems.add(item)
        val handout = Handout(salesCourseGuid, realCourseGuid)
        handouts.add(handout)
        return HandoutBean(downloadItems, handouts)
    }
}
