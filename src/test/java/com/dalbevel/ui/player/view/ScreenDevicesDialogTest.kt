package com.dalbevel.ui.player.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.zenvaro.dalbevel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenDevicesDialogTest {

    /** The casting search and its no-device panel say what they show; a found device is listed and tapping it casts. */
    @Test
    fun aFoundDeviceIsListedAndTappingItStartsCasting() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val dialog = ScreenDevicesDialog(controller.setup().get()) {}.apply { show() }
        shadowOf(Looper.getMainLooper()).idle()
        // The stand-in finds nothing: the empty panel shows, saying so.
        assertEquals(View.VISIBLE, dialog.binding.rightPanel.visibility)
        val empty = dialog.binding.root.findViewById<TextView>(R.id.empty_text)!!
        assertTrue(empty.isShown && empty.text.startsWith("未搜索到可投屏设备"))
        // Its refresh shows the search state: the ring in the left panel.
        assertTrue(dialog.binding.subtitleText.isShown)
        dialog.binding.subtitleText.performClick()
        assertTrue(dialog.binding.progressRing.isShown)
        assertEquals("正在搜索可投屏设备…", dialog.binding.root.findViewById<TextView>(R.id.practice_text)!!.text.toString())
        shadowOf(Looper.getMainLooper()).idle()

        // A receiver found by the SDK's search, as the SDK reports it.
        val tv = LelinkServiceInfo("客厅电视", "tv-1", "192.168.1.20")
        val sdk = LelinkSourceSDK.getInstance()
        (LelinkSourceSDK::class.java.getDeclaredField("browseListener").apply { isAccessible = true }
            .get(sdk) as IBrowseListener).onBrowse(IBrowseListener.BROWSE_SUCCESS, listOf(tv))
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.binding.listView
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(1, list.adapter!!.itemCount)

        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("客厅电视", row.findViewById<TextView>(R.id.name_text)!!.text.toString())
        assertFalse(row.findViewById<View>(R.id.icon_view)!!.isSelected)
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the chosen device is marked
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.icon_view)!!.isSelected)
        assertSame(tv, sdk.getMirroring().getLelinkServiceInfo())
        assertEquals(true, dialog.isMirroring)
    }
}
