/*
 * Drives AgencyCenterActivity's agent-device screen against the ServerRule server by typing into
 * its fields, tapping its buttons and reading agency_device_info. The first test walks one device
 * through add, check, extend, delete and check in that order, so each step depends on the server
 * state the one before left. The second checks a rejected password, and the third opens the share
 * sheet and sends a touch on a label to the first target. Setup gives the app an MMKV store and a
 * fixed ANDROID_ID, and waitFor idles the main looper until the info text meets a condition.
 */
package com.dalbevel.ui.usercenter

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dalbevel.MainApplication
import com.dalbevel.utils.DeviceUtils
import com.zenvaro.dalbevel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.tencent.mmkv.MMKV
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ServerRule
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AgencyCenterActivityTest {
    @get:Rule
    val screens = com.dalbevel.Screens()

    @get:Rule
    val server = ServerRule()

    @Before
    fun setUp() {
        // MainApplication.application is set first because MMKV.initialize is handed that same
        // object.
        MainApplication.application = RuntimeEnvironment.getApplication()
        MMKV.initialize(MainApplication.application)
        // this device's id, as a real device has one
        Settings.Secure.putString(MainApplication.application.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    /**
     * Up to 100 rounds of about 50 ms each. It gives up silently, leaving the assertion after it
     * to fail with the info text as its message.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun addCheckExtendAndDeleteThisDevice() {
        val activity = screens.open(AgencyCenterActivity::class.java).get()
        // Agent serial, agent password and remark; the remark is what the add step waits to see in
        // the reply.
        activity.requireViewById<EditText>(R.id.agency_serial).setText("agent01")
        activity.requireViewById<EditText>(R.id.agency_id).setText("Agent2026")
        activity.requireViewById<EditText>(R.id.agency_remark).setText("front desk")
        val info = activity.requireViewById<TextView>(R.id.agency_device_info)
        // The expiry expected after adding: one year from today, in LocalDate's year-month-day
        // text form.
        val nextYear = LocalDate.now().plusYears(1).toString()

        activity.requireViewById<TextView>(R.id.agency_add).performClick()
        waitFor { info.text.contains("front desk") }
        assertTrue(info.text.toString(), info.text.contains(nextYear))

        // Clearing the text lets the check step's wait see its own reply instead of the add reply
        // still on screen.
        info.text = ""
        activity.requireViewById<TextView>(R.id.agency_check).performClick()
        waitFor { info.text.isNotEmpty() }
        // The check reply names this device by DeviceUtils.getDeviceMd5.
        assertTrue(info.text.toString(), info.text.contains(DeviceUtils.getDeviceMd5()))

        activity.requireViewById<TextView>(R.id.agency_extend).performClick()
        // Extending adds a year to the one granted by adding, so the expiry becomes two years from
        // today.
        val twoYears = LocalDate.now().plusYears(2).toString()
        waitFor { info.text.contains(twoYears) }
        assertTrue(info.text.toString(), info.text.contains(twoYears))

        activity.requireViewById<TextView>(R.id.agency_delete).performClick()
        // After delete, the screen reports the device is no longer an agent device, and a fresh
        // check then finds it unregistered, showing the removal reached the server.
        waitFor { info.text.toString() == "本设备不是代理设备" }
        activity.requireViewById<TextView>(R.id.agency_check).performClick()
        waitFor { info.text.toString() == "该设备未登记" }
        assertEquals("该设备未登记", info.text.toString())
    }

    @Test
    fun aWrongAgentPasswordShowsTheServersMessage() {
        val activity = screens.open(AgencyCenterActivity::class.java).get()
        activity.requireViewById<EditText>(R.id.agency_serial).setText("agent01")
        // A password the server rejects; its own error message is expected verbatim in the info
        // text.
        activity.requireViewById<EditText>(R.id.agency_id).setText("wrong")
        val info = activity.requireViewById<TextView>(R.id.agency_device_info)
        activity.requireViewById<TextView>(R.id.agency_check).performClick()
        waitFor { info.text.isNotEmpty() }
        assertEquals("账号或密码错误", info.text.toString())
    }

    @Test
    fun shareShowsItsFourTargetsAndATapOnQqHandsTheDeviceNumberToQq() {
        val activity = screens.open(AgencyCenterActivity::class.java).get()
        activity.requireViewById<TextView>(R.id.agency_share).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The share sheet is the latest dialog once the looper has idled after the tap.
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val names = listOf(R.id.icon_first, R.id.icon_second, R.id.icon_third, R.id.icon_fourth).map { id ->
            val target = sheet.findViewById<android.view.View>(id)!!
            // Each target must be shown and laid out with a size, not only present in the tree.
            assertTrue(target.isShown && target.width > 0 && target.height > 0)
            ((target.parent as android.view.ViewGroup).getChildAt(1) as TextView).text.toString()
        }
        // Labels are read from each target's parent, second child, in target order.
        assertEquals(listOf("QQ", "QQ空间", "微信", "朋友圈"), names)
        // a finger on the name QQ lands on its target
        val label = (sheet.findViewById<android.view.View>(R.id.icon_first)!!.parent as android.view.ViewGroup).getChildAt(1)
        // Window coordinates of the label's centre, because the touch goes to the dialog's decor
        // view and not to a chosen view.
        val at = IntArray(2).also { label.getLocationInWindow(it) }
        val x = at[0] + label.width / 2f
        val y = at[1] + label.height / 2f
        // A down and then an up at the same point make a tap that goes through the sheet's real
        // touch handling, unlike performClick.
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            sheet.window!!.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT; it must name the first target's
        // package and carry the device number in its text.
        val toQq = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("com.tencent.mobileqq", toQq.component!!.packageName)
        assertTrue(toQq.getStringExtra(android.content.Intent.EXTRA_TEXT)!!.contains(DeviceUtils.getDeviceMd5()))
    }
}
