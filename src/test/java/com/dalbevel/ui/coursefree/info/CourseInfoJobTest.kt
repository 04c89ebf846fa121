package com.dalbevel.ui.coursefree.info

import android.app.Application
import com.dalbevel.model.Level
import com.dalbevel.ui.coursefree.CourseFreeJobsTest.Companion.logIn
import com.dalbevel.ui.coursefree.CourseFreeJobsTest.Companion.waitFor
import com.dalbevel.ui.coursefree.list.CourseFreeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ServerRule

/** Course info: a level's segments (by textbook) and lessons (by topic) come from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourseInfoJobTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() = logIn()

    private fun courseViewModel(): CourseLevelViewModel {
        val list = CourseFreeViewModel()
        list.refreshAll()
        waitFor { list.courseListLiveData.value != null }
        return CourseLevelViewModel().apply {
            course = list.courseListLiveData.value!!.value!!.first { it.courseName == "初一数学同步精讲" }
        }
    }

    private val level = Level("MATH7-1", "基础", 1, 11, null, null, null, null, true, true)

    @Test
    fun segmentsOfALevelAreLoadedWithTheirLessonsAndDownloads() {
        val vm = SegmentViewModel()
        vm.activityViewModel = courseViewModel()
        vm.level = level
        vm.loadCourseSegments()
        waitFor { vm.segmentsLiveData.value != null }
        val result = vm.segmentsLiveData.value!!
        assertTrue(result.error?.let { "${it.code} ${it.message}" }, result.isSuccess)
        val segment = result.value!!.single()
        assertEquals("第一章 有理数", segment.lesson.segmentName)
        // a child's "1.1 正数和负数" is split into its order and its name
        assertEquals(listOf("1.1", "1.2"), segment.children!!.map { it.segmentOrder })
        assertEquals(listOf("正数和负数", "有理数"), segment.children!!.map { it.segmentName })
        assertEquals(vm.downloadLessons.size, segment.children!!.count { it.hasVideo })
    }

    @Test
    fun lessonsOfALevelAreLoaded() {
        val vm = LessonViewModel()
        vm.activityViewModel = courseViewModel()
        vm.level = level
        vm.getCourseLessonsData()
        waitFor { vm.courseLessonsLiveData.value != null }
        val result = vm.courseLessonsLiveData.value!!
        assertTrue(result.error?.let { "${it.code} ${it.message}" }, result.isSuccess)
        assertTrue(result.value!!.lessonList!!.isNotEmpty())
    }
}
