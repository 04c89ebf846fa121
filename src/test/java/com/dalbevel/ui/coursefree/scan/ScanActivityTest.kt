package com.dalbevel.ui.coursefree.scan

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.view.SurfaceView
import com.dalbevel.ui.coursefree.CourseFreeJobsTest
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenvaro.dalbevel.R
import com.zenvaro.zxing.decode.ScanManager
import common.ui.toast.ToastUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowToast

/** A QR code read by the camera through ScanActivity's ScanManager and zxing: a course code comes back as the result. */
@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    @Test
    fun scannedCourseCodeIsReturned() {
        val activity = scan("https://school.example/seg-501-1")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("seg-501-1", shadowOf(activity).resultIntent.getStringExtra("code"))

        ToastUtils.init(RuntimeEnvironment.getApplication())
        assertNotEquals(Activity.RESULT_OK, shadowOf(scan("https://other.example/seg-501-1")).resultCode)
        assertEquals("您扫描的不是示例课堂的二维码哦！", ShadowToast.getTextOfLatestToast())
    }

    /** Opens the scan screen, gives its camera one preview frame holding [text] as a QR code, waits for it to close. */
    private fun scan(text: String): ScanActivity {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // the SurfaceView never reports its surface under Robolectric
        val holder = shadowOf(activity.findViewById<SurfaceView>(R.id.camera_preview)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        val manager = ScanActivity::class.java.getDeclaredField("scanManager").apply { isAccessible = true }.get(activity)
        val camera = ScanManager::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(manager) as Camera
        val size = camera.parameters.previewSize
        // the QR, centred, as the Y plane of an NV21 frame (UV all 128)
        val qr = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height * 6 / 10, size.height * 6 / 10)
        val left = (size.width - qr.width) / 2
        val top = (size.height - qr.height) / 2
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (y in 0 until size.height) for (x in 0 until size.width) {
            val black = x - left in 0 until qr.width && y - top in 0 until qr.height && qr[x - left, y - top]
            frame[y * size.width + x] = if (black) 0 else 255.toByte()
        }
        shadowOf(camera).invokePreviewCallback(frame)
        CourseFreeJobsTest.waitFor { activity.isFinishing }
        return activity
    }
}
