package com.dalbevel.ui.coursefree

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.api.JdApiService
import com.dalbevel.model.SelectCondition
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.ui.coursefree.info.CourseEvaluationViewModel
import com.dalbevel.ui.coursefree.list.CourseFreeViewModel
import com.dalbevel.ui.coursefree.list.CourseLevelDialog
import com.dalbevel.ui.coursefree.scan.CourseScanViewModel
import com.dalbevel.utils.UserUtils
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import com.zenvaro.http.HttpClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.ServerRule

/** The free-course jobs through their view models and the server: list, pin, filter, evaluate, scan. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourseFreeJobsTest {
    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() = logIn()

    companion object {
        /** As the app leaves it after login: the user in UserUtils, its token on every request. */
        fun logIn() {
            MMKV.initialize(RuntimeEnvironment.getApplication())
            HttpClient.setBaseUrl("https://service.example/cgi-bin/phone/")
            HttpClient.addInterceptor { chain ->
                val token = UserUtils.getInstance().token
                chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("token", token).build())
            }
            val api = HttpClient.create(JdApiService::class.java)
            val user = runBlocking { api.login(account = "xiaoming", login_type = "1", user_pwd = "Study2026", verify_code_img = "", verify_code_sms = null, invite_code = "") }
            UserUtils.getInstance().setUser(user)
        }

        fun waitFor(check: () -> Boolean) {
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (check()) return
                Thread.sleep(50)
            }
        }
    }

    @Test
    fun freeCoursesAreListedPinnedUnpinnedAndFiltered() {
        val vm = CourseFreeViewModel()
        vm.refreshAll()
        waitFor { vm.courseListLiveData.value != null }
        val result = vm.courseListLiveData.value!!
        assertTrue(result.error?.let { "${it.code} ${it.message}" }, result.isSuccess)
        val list = result.value!!
        assertEquals(listOf("初一数学同步精讲", "初二物理精品课"), list.map { it.courseName })

        vm.setTopCourse(list[1], 1)
        waitFor { vm.topCourseResultLiveData.value != null }
        waitFor { vm.topCourseListLiveData.value?.size == 1 }
        assertEquals(502, vm.topCourseListLiveData.value!!.single().authCourseId)

        vm.topCourseResultLiveData.value = null
        vm.cancelTopCourse(vm.topCourseListLiveData.value!!.single(), 0)
        waitFor { vm.topCourseResultLiveData.value != null }
        waitFor { vm.topCourseListLiveData.value?.isEmpty() == true }
        assertTrue(vm.topCourseResultLiveData.value!!.isSuccess)

        // the filter's subject goes to the server, which narrows the list
        vm.curCondition.value!!.subject = SelectCondition.Subject("物理")
        vm.currentPage = 0
        vm.courseListLiveData.value = null
        vm.loadMoreCourseData(emptyList())
        waitFor { vm.courseListLiveData.value != null }
        assertEquals(listOf("初二物理精品课"), vm.courseListLiveData.value!!.value!!.map { it.courseName })
    }

    @Test
    fun evaluationIsCheckedThenStoredByTheServer() {
        val vm = CourseEvaluationViewModel()
        vm.validateEvaluation()
        waitFor { vm.validationResult.value != null }
        assertEquals("请选择该资源的吸引力", vm.validationResult.value!!.error!!.message)

        vm.attractionScore = 80
        vm.effectScore = 100
        vm.evaluationContent.value = "讲得很清楚，例题也很有用"
        vm.validationResult.value = null
        vm.validateEvaluation()
        waitFor { vm.validationResult.value != null }
        assertTrue(vm.validationResult.value!!.isSuccess)

        vm.playLesson = PlayLesson("sales-501", "", 11, "seg-501-1", playType = 2, authType = 1, level = 1, playName = "第一章 有理数")
        vm.submitEvaluation()
        waitFor { vm.submitResult.value != null }
        assertTrue(vm.submitResult.value!!.isSuccess)
        val stored = server.state().received("comment").single()
        assertEquals("讲得很清楚，例题也很有用", stored.get("content").asString)
        assertEquals("80", stored.get("score1").asString)
    }

    @Test
    fun scannedCodeGivesLevelsAndSectionsAndAnUnknownOneTheMessage() {
        val vm = CourseScanViewModel()
        vm.getCourseScanResult("seg-501-1")
        waitFor { vm.scanResult.value != null }
        val data = vm.scanResult.value!!.value!!
        assertEquals("第一章 有理数", data.segmentName)
        assertEquals(listOf("基础"), data.levelList!!.map { it.name })
        assertFalse(data.levelList!![0].sectionList.isNullOrEmpty())

        vm.scanResult.value = null
        vm.getCourseScanResult("no-such-code")
        waitFor { vm.scanResult.value != null }
        assertEquals("未找到对应课程", vm.scanResult.value!!.error!!.message)
    }

    @Test
    fun levelChoiceListsTheServersLevelsWithTheirTargets() {
        val vm = CourseFreeViewModel()
        vm.loadCourseLevelData(501, 1)
        waitFor { vm.courseLevelLiveData.value != null }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        CourseLevelDialog.Builder(activity, vm.courseLevelLiveData.value!!.value!!.levelList, {}).create()!!.show()
        shadowOf(Looper.getMainLooper()).idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list)!!
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("目标 85 分+", row.findViewById<TextView>(R.id.status_text)!!.text.toString())
    }
}
