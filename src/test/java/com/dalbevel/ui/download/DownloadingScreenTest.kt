package com.dalbevel.ui.download

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalbevel.MainApplication
import com.dalbevel.download.DownloadService
import com.dalbevel.download.db.DownloadProvider
import com.dalbevel.download.model.DownloadLesson
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 2: the in-progress screen lists a queued download the service reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadingScreenTest {

    @Test
    fun queuedLessonIsListed() {
        val app = RuntimeEnvironment.getApplication()
        MainApplication.application = app
        MMKV.initialize(app)
        Robolectric.setupContentProvider(DownloadProvider::class.java, "com.zenvaro.download.provider")
        val service = Robolectric.setupService(DownloadService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.onBind(Intent(app, DownloadService::class.java)))
        val activity = Robolectric.buildActivity(DownloadIngActivity::class.java).setup().get()
        val queued = DownloadLesson("c-1", "Course c-1", "a", "g", "r", 3, 2,
            "Level 2", "p", 1, 1, 9, 2, "Lesson a", downloadState = 1, username = "u1")

        activity.onDownloadLessons(mutableListOf(queued))
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(1, list!!.adapter!!.itemCount)
    }
}
