package com.dalbevel.ui.player.view

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dalbevel.model.UserPlanData
import com.dalbevel.model.video.Section
import com.dalbevel.ui.player.launcher.SpendTimer
import com.tencent.mmkv.MMKV
import com.zenvaro.dalbevel.R
import common.ui.toast.ToastUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AskSketchDialogTest {

    /**
     * The question text comes from the input dialog; with none typed, send is refused and the dialog stays, and its exit
     * button closes it.
     */
    @Test
    fun anEmptyQuestionIsRefusedAndTheExitArrowClosesTheDialog() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        ToastUtils.init(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        val section = Section(
            combineLessonId = "l1", playId = "p1", lessonName = "L1", salesCourseGuid = "c1",
            realCourseGuid = "c1", sectionId = "S-501-1-1", sectionName = "1.1 Start", sectionType = 1
        )
        val plan = UserPlanData().apply { subject = "数学"; userAskQaRec = 3 }
        val bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888)
        val dialog = AskSketchDialog.Builder(activity, section, "", 12, bitmap, SpendTimer("ask"), plan) { _, _, _, _ -> }
            .build().apply { show() }
        // ClickThrottle keeps its last click times across tests; a later clock lets the tap through.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        shadowOf(Looper.getMainLooper()).idle()

        dialog.findViewById<View>(R.id.btn_send)!!.performClick()

        assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // its exit button shows its word (关闭); with nothing drawn or typed a tap closes the dialog
        val exit = dialog.findViewById<ImageView>(R.id.undo_icon)!!
        assertTrue(exit.drawable != null && exit.drawable.intrinsicWidth > 0)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        exit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
