/*
 * Loads a paged list of free courses under a year, auth-type, grade and subject filter, alongside
 * a separate list of pinned ("top") courses that the user can pin and unpin. refreshAll resets
 * paging, then fetches the pinned list, the filter options and, once, a restored year, before
 * loading page one; loadMoreCourseData fetches each later page. All network work runs on IO
 * coroutines, and each result is posted to LiveData as a ResultWrapper built by requestStatus. The
 * private topCourses copy is shared state: refreshTopList keeps it current so that each list page
 * can flag which courses are pinned.
 */
package com.dalbevel.ui.coursefree.list

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zenvaro.http.HttpClient
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.dalbevel.api.JdApiService as ApiService
import com.dalbevel.base.BaseViewModel
import com.dalbevel.model.CourseLevelInfoData
import com.dalbevel.model.SelectCondition
import com.dalbevel.model.getSubjectTypeById
import com.dalbevel.model.video.Course
import com.dalbevel.ui.coursefree.filter.FilterCondition
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CourseFreeViewModel : BaseViewModel() {

    val courseLevelLiveData = MutableLiveData<ResultWrapper<CourseLevelInfoData>>()

    val courseListLiveData = MutableLiveData<ResultWrapper<List<Course>>>()
    /**
     * Page number the server last returned; 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    var currentPage = 0
    var totalCount = 0

    val topCourseListLiveData = MutableLiveData<List<Course>>()
    /**
     * Replaced on every successful refreshTopList; refreshAll passes it to requestCourseData to
     * set hasTop.
     */
    private val topCourses = mutableListOf<Course>()
    val topCourseResultLiveData = MutableLiveData<ResultWrapper<Int>>()
    var currentCourse: Course? = null

    /**
     * Holds a default FilterCondition from construction, which requestCourseData and
     * getLocalFilter read with !!.
     */
    val curCondition = MutableLiveData(FilterCondition())

    val authTypes = mutableListOf<SelectCondition.AuthType>()
    val grades = mutableListOf<SelectCondition.Grade>()
    val subjects = mutableListOf<SelectCondition.Subject>()
    val years = mutableListOf<SelectCondition.Year>()
    /**
     * Once true, later refreshAll calls keep the current year instead of reapplying the saved or
     * enrollment year.
     */
    var localFilterLoaded = false

    /**
     * True only when the last course code appears in levelList; for example, last "C2" with list
     * codes C1 and C2 gives true, while null data, a null code or a null list gives false.
     */
    fun hasLastCourseLevel(courseLevelData: CourseLevelInfoData?): Boolean {
        val lastLevel = courseLevelData?.lastCourseLevel?.courseCode ?: return false
        return courseLevelData.levelList?.any { it.courseCode == lastLevel } ?: false
    }

    fun loadCourseLevelData(gradeId: Int?, subjectId: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                requestStatus {
                    HttpClient.create(ApiService::class.java)
                        .getCourseLevel(gradeId, subjectId)
                }
            courseLevelLiveData.postValue(result)
        }
    }

    private fun containsAuthCourse(course: Course, topCourses: List<Course>): Boolean {
        return topCourses.find { topCourse ->
            topCourse.authCourseId == course.authCourseId
        } != null
    }

    /**
     * Throws on failure, so the surrounding requestStatus block stops before reading a stale
     * pinned list.
     */
    private suspend fun refreshTopList() {
        val result = requestStatus { requestTopCourseData() }
        if (result.isSuccess) {
            val newTopCourses = result.value!!
            topCourseListLiveData.postValue(newTopCourses)
            updateTopCourses(newTopCourses)
        } else throw result.error ?: ApiException(0, "请求置顶列表失败")
    }

    /**
     * Asks for page currentPage+1 with 20 items; each filter value left at its "all" entry from
     * requestCourseFilter is sent as null, e.g. Year(-1) fails it > 0 and authType -1 fails it >=
     * 0.
     */
    private suspend fun requestCourseData(topCourses: List<Course>): List<Course> {
        val body = HttpClient.create(ApiService::class.java)
        val condition = curCondition.value!!
        val listData = body.getCourseList(
            currentPage + 1,
            20,
            condition.year.year.takeIf { it > 0 },
            condition.authType.authType.takeIf { it >= 0 },
            condition.grade.grade.takeIf { it.isNotEmpty() && it != "全部年级" },
            condition.subject.subject.takeIf { it.isNotEmpty() && it != "全部科目" },
            null
        )
        // Paging follows the server: a missing pageNum counts as 1, so the next call asks for page
        // 2.
        currentPage = listData.pageNum ?: 1
        totalCount = listData.total ?: 0
        return mutableListOf<Course>().apply {
            listData.list?.forEach { course ->
                course.hasTop = containsAuthCourse(course, topCourses)
                course.forbidByPlan = course.isLocked
                // Effective only when published (state 1) and not locked.
                course.effective = course.publishState == 1 && !course.forbidByPlan
                course.subjectType = getSubjectTypeById(course.subjectId)
                // 未要求激活、已发布且授权类型为1的课程不自动关闭, 其他情况都自动关闭
                course.autoClose =
                    !(course.isNeedActive != true && course.publishState == 1 && course.authType == 1)
                add(course)
            }
        }
    }

    /**
     * Rebuilds the four option lists, each led by an "all" entry: authType -1, Year(-1), and grade
     * and subject labels that requestCourseData treats as no filter. Year strings go through
     * toInt, so a non-numeric year throws.
     */
    private suspend fun requestCourseFilter() {
        val body = HttpClient.create(ApiService::class.java)
        val filterCondition = body.getCourseFilter()
        authTypes.clear()
        authTypes.add(SelectCondition.AuthType(-1, "全部类型"))
        authTypes.addAll(filterCondition.authTypes ?: emptyList())
        grades.clear()
        grades.add(SelectCondition.Grade("全部年级"))
        filterCondition.grades?.let { list ->
            for (grade in list) {
                grades.add(SelectCondition.Grade(grade))
            }
        }
        years.clear()
        years.add(SelectCondition.Year(-1))
        filterCondition.years?.let { list ->
            for (year in list) {
                years.add(SelectCondition.Year(year.toInt()))
            }
        }
        subjects.clear()
        subjects.add(SelectCondition.Subject("全部科目"))
        filterCondition.subjects?.let { list ->
            for (subject in list) {
                subjects.add(SelectCondition.Subject(subject))
            }
        }
    }

    /**
     * Every course here is marked pinned; autoClose is not set here, unlike in requestCourseData.
     */
    private suspend fun requestTopCourseData(): List<Course> {
        return mutableListOf<Course>().apply {
            val body = HttpClient.create(ApiService::class.java)
            val listData = body.getTopCourseList()
            listData.list?.forEach { course ->
                course.hasTop = true
                course.forbidByPlan = course.isLocked
                course.effective = course.publishState == 1 && !course.forbidByPlan
                course.subjectType = getSubjectTypeById(course.subjectId)
                add(course)
            }
        }
    }

    /**
     * Falls back to Year(-1) when the response has no year, and to the default Year() when the
     * request fails.
     */
    private suspend fun requestUserEnrollYear(): SelectCondition.Year {
        val yearResultWrapper = requestStatus {
            val body = HttpClient.create(ApiService::class.java)
            body.getStudyYear()
        }
        return if (yearResultWrapper.isSuccess) {
            val year = yearResultWrapper.value?.defautDate?.defaultYear?.toInt() ?: -1
            SelectCondition.Year(year)
        } else SelectCondition.Year()
    }


    fun loadMoreCourseData(topCourses: List<Course>) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestStatus { requestCourseData(topCourses) }
            courseListLiveData.postValue(result)
        }
    }

    /**
     * The page is reset before launching. Pins load first, so topCourses is current when page one
     * is marked, and filter options load before getLocalFilter, which checks the new years list.
     */
    fun refreshAll() {
        currentPage = 0
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestStatus {
                refreshTopList()
                requestCourseFilter()
                if(!localFilterLoaded)getLocalFilter()
                requestCourseData(topCourses)
            }
            courseListLiveData.postValue(result)
        }
    }

    /**
     * The saved filter is keyed per user ID. Only its year is applied, and only if it is among the
     * loaded years; with nothing saved, the enrollment year is tried instead.
     */
    private suspend fun getLocalFilter() {
        val json = DefaultKv.getString("userFilterCondition" + UserUtils.instance.requireUser().userID)
        val curCondition = curCondition.value!!
        if (!TextUtils.isEmpty(json)) {
            val gson = Gson()
            val localFilter = gson.fromJson(json, FilterCondition::class.java)
            if (years.contains(localFilter.year)) curCondition.year = localFilter.year
            localFilterLoaded = true
            // postValue, since this runs on the IO dispatcher.
            this.curCondition.postValue(curCondition)
        } else {
            val userEnrollYear = requestUserEnrollYear()
            if (years.contains(userEnrollYear)) curCondition.year = userEnrollYear
            localFilterLoaded = true
            this.curCondition.postValue(curCondition)
        }
    }

    /**
     * Passing null leaves the pinned copy empty.
     */
    fun updateTopCourses(topCourses: List<Course>?) {
        this.topCourses.clear()
        topCourses?.let { this.topCourses.addAll(it) }
    }

    /**
     * Posts the position back on success so the UI can update that row; a null authCourseId is
     * sent as 0.
     */
    fun setTopCourse(course: Course, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = requestStatus {
                HttpClient.create(ApiService::class.java).setCourseTop(course.authCourseId ?: 0)
                refreshTopList()
                position
            }
            topCourseResultLiveData.postValue(result)
        }
    }

    /**
     * A course with a null authCourseId is skipped, so nothing is posted to
     * topCourseResultLiveData.
     */
    fun cancelTopCourse(course: Course, position: Int) {
        course.authCourseId?.toInt()?.let { courseId ->
            viewModelScope.launch(Dispatchers.IO) {
                val result = requestStatus {
                    HttpClient.create(ApiService::class.java).cancelCourseTop(courseId)
                    refreshTopList()
                    position
                }
                topCourseResultLiveData.postValue(result)
            }
        }
    }
}
