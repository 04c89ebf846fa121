/*
 * Robolectric tests of the download screens, working only from a local download database and a
 * bound DownloadService. The dao helper sets the application, initialises MMKV, writes the current
 * username and registers DownloadProvider before handing out the DownloadDao, so it runs before
 * any insert and before any screen queries. Lessons come from the lesson builder; state 4 marks
 * the lessons these tests treat as finished. Screens, view models and the service answer
 * asynchronously, so tests poll with main-looper idles and short sleeps until a deadline, then
 * assert. VideoDownloadManager is released after each test, and the device type set by two tests
 * is reset in finally blocks.
 */
package com.dalbevel.ui.download

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.download.DownloadService
import com.dalbevel.download.VideoDownloadManager
import org.junit.After
import com.dalbevel.MainApplication
import com.dalbevel.download.db.DownloadDao
import com.dalbevel.download.db.DownloadProvider
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.ui.downloadedit.DownloadedEditActivity
import com.dalbevel.ui.coursefree.CourseFreeJobsTest
import com.dalbevel.ui.coursefree.CourseFreeJobsTest.Companion.tap
import com.zenvaro.dalbevel.R
import org.robolectric.shadows.ShadowDialog
import java.io.File
import com.dalbevel.utils.InterProcessKv
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The downloaded list shows the user's finished lessons grouped by course, without network. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadedCoursesTest {
    /**
     * Opens the activities under test, and in one test also drives a screen through pause, stop
     * and destroy.
     */
    @get:Rule
    val screens = com.dalbevel.Screens()


    /**
     * Builds a lesson of the given course and state: its course name is "Course <course>", its
     * title "Lesson <id>", its level "Level 2" and its user u1, which dao() writes as the current
     * username. The other arguments are fixed.
     */
    private fun lesson(course: String, id: String, state: Int) = DownloadLesson(course, "Course $course", id, "g", "r", 3, 2,
        "Level 2", "p", 1, 1, 9, 2, "Lesson $id", downloadState = state, username = "u1")

    /**
     * The test application; it is shared by the DAO setup, service binding and intents.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A field, so the service set up by a test lives as long as the test; bindService and several
     * tests assign it.
     */
    private var service: DownloadService? = null

    @After
    fun tearDown() {
        // Releases VideoDownloadManager after each test so that nothing it holds carries into the
        // next one.
        VideoDownloadManager.release()
    }

    private fun dao(): DownloadDao {
        // Set before MMKV.initialize, which is given the same application.
        MainApplication.application = app
        MMKV.initialize(app)
        // Lessons and screens are tied to a username; u1 matches the lesson builder's default, and
        // tests needing their own user overwrite it afterwards.
        InterProcessKv.putString("username", "u1")
        // Registers DownloadProvider with Robolectric under this authority, so content resolver
        // calls to it are answered by the provider.
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        return DownloadDao.getInstance(app)
    }

    @Test
    fun finishedLessonsAreGroupedByCourseAndUnfinishedOnesLeftOut() {
        val dao = dao()
        // Course c-1 gets two finished lessons; c-2 gets one finished lesson and one in state 2.
        listOf(lesson("c-1", "a", 4), lesson("c-1", "b", 4), lesson("c-2", "c", 4), lesson("c-2", "d", 2))
            .forEach { dao.insertDownloadLesson(it) }

        val viewModel = DownloadViewModel()
        viewModel.loadDownloadCourses()
        // Polls for up to five seconds, idling the main looper so the posted value reaches
        // courseGroups.
        val end = System.currentTimeMillis() + 5_000
        while (viewModel.courseGroups.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val rows = viewModel.courseGroups.value!!
        // The first row has type 2; each of the two course rows has type 3.
        assertEquals(listOf(2, 3, 3), rows.map { it.itemType })
        // Skips the first row; c-1 keeps both its lessons and c-2 only its finished one, which
        // gives 2 and 1.
        assertEquals(mapOf("c-1" to 2, "c-2" to 1), rows.drop(1).associate { it.combineCourseId to it.children.size })
    }

    @Test
    fun editScreenDeletesTheSelectedLessonsFileAndRow() {
        val dao = dao()
        // The lesson's files sit in a folder named by its id on the first external volume, so
        // deleting the lesson should remove this folder.
        val dir = File(StorageUtils.listExternalVolumes(app)[0].path, "video/download/z").apply { mkdirs() }
        File(dir, "z-3.etvx").writeText("v")
        // localPath links the database row to the folder, and getCompletedLessonsByPath looks it
        // up later.
        dao.insertDownloadLesson(lesson("c-9", "z", 4).apply { localPath = dir.path })
        val screen = screens.open(DownloadedEditActivity::class.java).get()
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
        val shown = System.currentTimeMillis() + 5_000
        // Waits up to five seconds for the edit list to show the stored lesson.
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < shown) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Taps topRight and then leftTv, then idles so the confirmation dialog that follows is
        // shown.
        screen.findViewById<android.view.View>(R.id.topRight)!!.performClick()
        screen.findViewById<android.view.View>(R.id.leftTv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val buttons = ArrayList<android.view.View>()
        // Several views may contain the text; the last one found in traversal order is the one
        // clicked.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, "删除", android.view.View.FIND_VIEWS_WITH_TEXT)
        buttons.last().performClick()
        val end = System.currentTimeMillis() + 5_000
        // This loop does not idle the main looper, so it only ends early if the folder is removed
        // off the main thread.
        while (dir.exists() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertFalse(dir.exists())
        assertTrue(dao.getCompletedLessonsByPath(dir.path).isEmpty())
    }

    @Test
    fun downloadedScreenDeletesTheSelectedLessonThroughTheService() {
        val dao = dao()
        val dir = File(StorageUtils.listExternalVolumes(app)[0].path, "video/download/y").apply { mkdirs() }
        File(dir, "y-3.etvx").writeText("v")
        // Two lessons of one course; only y has a folder on disk, so only its deletion can be seen
        // on disk.
        val lessons = arrayListOf(lesson("c-8", "x", 4), lesson("c-8", "y", 4).apply { localPath = dir.path })
        lessons.forEach { dao.insertDownloadLesson(it) }
        // The binder holds its service weakly; the test keeps it.
        service = Robolectric.setupService(DownloadService::class.java)
        // Makes bindService for DownloadService connect straight to this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            service!!.onBind(Intent(app, DownloadService::class.java)))
        val intent = Intent(app, DownloadedActivity::class.java).putExtra("lessons", lessons)
        // The lessons travel as the "lessons" extra.
        val screen = screens.open(DownloadedActivity::class.java, intent).get()
        shadowOf(Looper.getMainLooper()).idle()

        // 编辑, the lesson and 删除(1), tapped where they lie on the screen
        tap(screen.findViewById(R.id.head_right_text)!!)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Finds the row that contains "Lesson y" rather than relying on row order.
        tap((0 until list.childCount).map { list.getChildAt(it) }.first { row ->
            ArrayList<View>().also { row.findViewsWithText(it, "Lesson y", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        })
        val delete = screen.findViewById<TextView>(R.id.tvDelete)!!
        // The delete label counts the selected lessons, here one.
        assertEquals("删除(1)", delete.text.toString())
        tap(delete)
        val buttons = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT)
        buttons.last().performClick()
        // Waits up to five seconds, idling the main looper each round, for the service to remove
        // y's folder.
        val end = System.currentTimeMillis() + 5_000
        while (dir.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(dir.exists())
        // The row goes together with the files.
        assertEquals(null, dao.getDownloadLessonByLessonId("y"))
        // The second wait reuses the deadline plus five seconds, until only lesson x is left in
        // the list.
        while (list.adapter!!.itemCount != 1 && System.currentTimeMillis() < end + 5_000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, list.adapter!!.itemCount)
        // The lesson count follows the list down to one.
        assertEquals("共 1 讲", screen.findViewById<TextView>(R.id.count_text_2)!!.text.toString())
    }

    /** 已下载: a listed lesson that the service reports finished again is listed once, and 共 N 讲 stays. */
    @Test
    fun aListedLessonReportedFinishedAgainIsListedOnce() {
        dao()
        bindService()
        val intent = Intent(app, DownloadedActivity::class.java).putExtra("lessons", arrayListOf(lesson("c-29", "p", 4)))
        val screen = screens.open(DownloadedActivity::class.java, intent).get()
        shadowOf(Looper.getMainLooper()).idle()
        // Reports the same lesson again, as a new object with equal fields.
        screen.onDownloadLessons(mutableListOf(lesson("c-29", "p", 4)))
        // About half a second of sleeps and idles lets any update this report causes reach the
        // list.
        repeat(25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount)
        assertEquals("共 1 讲", screen.findViewById<TextView>(R.id.count_text_2)!!.text.toString())
    }

    @Test
    fun myDownloadsManageSelectsAllAndDeletesTheCourse() {
        // A single lesson of course c-7, with a folder on disk that must go when the course is
        // deleted.
        val dao = dao()
        val dir = File(StorageUtils.listExternalVolumes(app)[0].path, "video/download/w").apply { mkdirs() }
        File(dir, "w-3.etvx").writeText("v")
        dao.insertDownloadLesson(lesson("c-7", "w", 4).apply { localPath = dir.path })
        service = Robolectric.setupService(DownloadService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            service!!.onBind(Intent(app, DownloadService::class.java)))
        val screen = screens.open(MyDownloadActivity::class.java).get()
        assertEquals("我的下载", screen.findViewById<android.widget.TextView>(R.id.head_title)!!.text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        // My downloads loads more slowly here, so the deadlines are 30 seconds.
        val shown = System.currentTimeMillis() + 30_000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < shown) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // 管理, 全选, 删除 and the dialog's 确定 delete the course's lessons.
        screen.findViewById<View>(R.id.head_right_text)!!.performClick()
        screen.findViewById<View>(R.id.select_all_btn)!!.performClick()
        screen.findViewById<View>(R.id.btn_del)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val buttons = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT)
        buttons.last().performClick()
        val end = System.currentTimeMillis() + 30_000
        while (dir.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(dir.exists())
        // The lesson row is gone as well as the folder.
        assertEquals(null, dao.getDownloadLessonByLessonId("w"))
    }

    /** My downloads: a course row lays out its name, 共 N 讲 and 按教材听 level apart; its select mark shows in edit mode only. */
    @Test
    fun myDownloadsCourseRowLaysOutItsTextsApart() {
        // a user of its own: only this course is listed
        dao().insertDownloadLesson(lesson("c-25", "t", 4).apply { username = "u25" })
        // Written after dao(), which set u1, so the screen lists only u25's course.
        InterProcessKv.putString("username", "u25")
        bindService()
        val screen = screens.open(MyDownloadActivity::class.java).get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
        val end = System.currentTimeMillis() + 30_000
        // Looks the row up again on each call, because the list may lay out and rebind rows while
        // it loads.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row ->
            row.findViewById<TextView>(R.id.course_name_text)?.text?.toString() == "Course c-25" }
        while (row() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val row = row()!!
        // textsApart also fails if any two texts overlap; comparing sets ignores their order.
        assertEquals(setOf("Course c-25", "共 1 讲", "按教材听 Level 2"), textsApart(row).toSet())
        assertFalse(row.findViewById<View>(R.id.course_select_icon)!!.isShown)
        screen.findViewById<View>(R.id.head_right_text)!!.performClick()
        // Lets a second of posted and delayed UI work run before the select mark is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(row.findViewById<View>(R.id.course_select_icon)!!.isShown)
    }

    /** My downloads' 全选 / 删除, and 已下载's bar and lesson marks, show from a tap of 管理 / 编辑 to the next only. */
    @Test
    fun editBarsAndSelectMarksShowOnlyInEditMode() {
        // dao() repeats its setup on each call, so inserting twice is harmless; both lessons go to
        // u27.
        listOf("q", "r").forEach { dao().insertDownloadLesson(lesson("c-27", it, 4).apply { username = "u27" }) }
        InterProcessKv.putString("username", "u27")
        bindService()
        val downloads = screens.open(MyDownloadActivity::class.java).get()
        val end = System.currentTimeMillis() + 30_000
        while (CourseFreeJobsTest.shown(downloads.window.decorView, "Course c-27") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // before 管理 / 编辑, after it and after a second tap: each view of the ids shown (most of its height on the screen) in edit mode only
        fun editShows(screen: android.app.Activity, vararg ids: Int) = listOf(false, true, false).forEachIndexed { i, edit ->
            val root = screen.window.decorView
            // The first pass checks the screen before any tap, the second after the first tap and
            // the third after a second tap.
            if (i > 0) tap(screen.findViewById(R.id.head_right_text)!!)
            DownloadingScreenTest.framesDrawn(screen)
            // Walks the view tree level by level, stopping when a level has no children. A view
            // with one of the ids counts as shown only if isShown is true and more than half its
            // height is visible: 60 of 100 px passes, 50 fails. distinct() must equal [edit], so
            // the views must agree and at least one must exist.
            assertEquals(listOf(edit), generateSequence(listOf(root)) { l ->
                l.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null }
            }.flatten().filter { it.id in ids }.map { v -> v.isShown && android.graphics.Rect().let { v.getGlobalVisibleRect(it) && 2 * it.height() > v.height } }.distinct().toList())
        }
        // My downloads' select-all and delete buttons.
        editShows(downloads, R.id.select_all_btn, R.id.btn_del)
        // Tapping the course starts 已下载; the screen opened next comes from that started intent.
        tap(CourseFreeJobsTest.shown(downloads.window.decorView, "Course c-27")!!)
        editShows(screens.open(DownloadedActivity::class.java, shadowOf(app).nextStartedActivity).get(),
            R.id.selectView, R.id.tvSelectAll, R.id.tvDelete, R.id.delete_icon)
    }

    /** The download selection screen and a course's downloaded lessons show their title and the back arrow that leaves them. */
    @Test
    fun downloadScreensShowTheirTitleAndBackArrow() {
        dao()
        bindService()
        val lessons = arrayListOf(lesson("c-26", "s", 4))
        // Both screens take the same lessons extra; each pair gives the screen and its expected
        // title.
        for ((type, title) in listOf(DownloadSelectActivity::class.java to "选择下载", DownloadedActivity::class.java to "已下载")) {
            val screen = screens.open(type, Intent(app, type).putExtra("lessons", lessons)).get()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(title, screen.findViewById<TextView>(R.id.head_title)!!.text.toString())
            tap(screen.findViewById(R.id.head_left_image)!!)
            // The back arrow finishes the screen.
            assertTrue(screen.isFinishing)
        }
    }


    /** Without network on a device of known type, a downloaded course asks first; each of the dialog's choices goes its way. */
    @Test
    fun withoutNetworkTheChangeOfflineDialogsChoicesAct() {
        val dao = dao()
        dao.insertDownloadLesson(lesson("c-6", "v", 4))
        // The device type is set to 1 for this test only and set back to 0 in finally, so later
        // tests do not see it.
        com.dalbevel.utils.DeviceUtils.setDeviceType(1)
        try {
            // With no active network info, the screen sees itself offline.
            shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
            service = Robolectric.setupService(DownloadService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
                service!!.onBind(Intent(app, DownloadService::class.java)))
            val screen = screens.open(MyDownloadActivity::class.java).get()
            val list = screen.findViewById<RecyclerView>(R.id.recycler_view)!!
            // Opens the course with the screen offline, clicks the given choice on the dialog and
            // returns the screen that choice started. The list is laid out by hand at 1000 by
            // 2000, so its rows exist to be clicked.
            fun choose(choice: Int): ComponentName {
                val shown = System.currentTimeMillis() + 30_000
                while (list.adapter!!.itemCount < 2 && System.currentTimeMillis() < shown) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                list.measure(0, 0)
                list.layout(0, 0, 1000, 2000)
                (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
                    ArrayList<View>().also { row.findViewsWithText(it, "Course c-6", View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
                }.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                val dialog = ShadowDialog.getLatestDialog() as ChangeOfflineDialog
                assertTrue(dialog.isShowing)
                // the dialog's own choice throttle counts on the clock
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                dialog.findViewById<View>(choice)!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertFalse(dialog.isShowing)
                // Reading the next started activity also takes it off the queue, so the second
                // choice sees only its own start.
                return shadowOf(app).nextStartedActivity.component!!
            }
            // Both choices run on the same screen; tv_no leads to 已下载 and tv_yes to the offline
            // course screen.
            assertEquals(DownloadedActivity::class.java.name, choose(R.id.tv_no).className)
            assertEquals(com.dalbevel.ui.offline.CourseOfflineActivity::class.java.name, choose(R.id.tv_yes).className)
        } finally {
            com.dalbevel.utils.DeviceUtils.setDeviceType(0)
        }
    }

    /** 已下载's lesson list takes any collection, and a null one clears it. */
    @Test
    fun lessonListTakesASetAndNull() {
        // Both callbacks do nothing; only the stored list is checked.
        val adapter = DownloadLessonAdapter2({}, { _, _ -> })
        adapter.setList(setOf(lesson("c-30", "o", 4)))
        assertEquals(1, adapter.getAllLessons().size)
        // Null empties the list rather than failing.
        adapter.setList(null)
        assertTrue(adapter.getAllLessons().isEmpty())
    }

    /** Without network, my downloads' network callback is let go with the screen. */
    @Test
    fun myDownloadsNetworkCallbackGoesWithTheScreen() {
        dao().insertDownloadLesson(lesson("c-31", "m", 4))
        com.dalbevel.utils.DeviceUtils.setDeviceType(1)
        try {
            val connectivity = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java))
            connectivity.setActiveNetworkInfo(null)
            bindService()
            // Counts the callbacks already registered, so the check sees only the one this screen
            // adds.
            val before = connectivity.networkCallbacks.size
            val screen = screens.open(MyDownloadActivity::class.java)
            val end = System.currentTimeMillis() + 30_000
            while (connectivity.networkCallbacks.size == before && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(before + 1, connectivity.networkCallbacks.size)
            // Going through pause, stop and destroy must unregister the callback the screen added.
            screen.pause().stop().destroy()
            assertEquals(before, connectivity.networkCallbacks.size)
        } finally {
            com.dalbevel.utils.DeviceUtils.setDeviceType(0)
        }
    }

    /**
     * Sets up the service and binds it through the shadow application, so the screens' bindService
     * reaches it; the field keeps the service alive for the test.
     */
    private fun bindService() {
        service = Robolectric.setupService(DownloadService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java),
            service!!.onBind(Intent(app, DownloadService::class.java)))
    }

    companion object {
        /** The shown texts under the roots, each lying apart from the others on the screen. */
        fun textsApart(vararg roots: View): List<String> {
            // Collects the shown TextViews with text under the roots, level by level. Each must
            // have a visible rectangle on screen, and no two rectangles may intersect; the texts
            // come back in traversal order.
            val texts = generateSequence(roots.toList()) { l -> l.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null } }
                .flatten().filter { it is TextView && it.isShown && it.text.isNotEmpty() }.map { it as TextView }.toList()
            val places = texts.map { android.graphics.Rect().apply { assertTrue(it.getGlobalVisibleRect(this)) } }
            assertTrue(places.indices.all { i -> places.indices.all { j -> i == j || !android.graphics.Rect.intersects(places[i], places[j]) } })
            return texts.map { it.text.toString() }
        }
    }
}
