/*
 * Shows a full-screen camera preview, decodes a QR code and returns the last path segment of an
 * accepted link to the caller as the "code" extra. initView creates the ScanManager and wires in
 * the preview, the viewfinder and this activity as callback. onResume and onPause then start and
 * stop scanning with the lifecycle. If initialization fails, a toast and a dialog appear, and the
 * dialog's button closes the screen.
 */
package com.dalbevel.ui.coursefree.scan

import android.content.Intent
import android.graphics.Bitmap
import com.zenvaro.dalbevel.R
import com.google.zxing.Result
import com.zenvaro.dalbevel.binding.CameraScanBinding
import com.zenvaro.utils.WindowUtils
import com.zenvaro.zxing.decode.ScanCallback
import com.zenvaro.zxing.decode.ScanManager
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel
import com.dalbevel.dialog.MessageDialog
import common.ui.toast.ToastUtils

class ScanActivity : BaseBindingActivity<CameraScanBinding, BaseViewModel>(), ScanCallback {

    /**
     * Assigned in initView, which must run before onResume and onPause touch it.
     */
    private lateinit var scanManager: ScanManager

    private fun showExitDialog() {
        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(R.string.app_name)
            .setMessageRes(R.string.sacn_error)
            .setNegativeButtonRes(
                R.string.ok
            ) { dialog, which ->
                finish()
            }
            .create()
            .show()
    }

    override fun onInitResult(success: Boolean) {
        if (!success) {
            ToastUtils.show("扫描失败请重试！")
            showExitDialog()
        }
    }

    override fun onScanResult(result: Result, barcode: Bitmap?, scaleFactor: Float) {
        val text = result.text
        // Only texts that start with the expected site prefix, over http or https, are accepted.
        if (text.startsWith("http://school.example") || text.startsWith("https://school.example")) {
            val intent = Intent()
            intent.putExtra(
                "code",
                text.substring(text.lastIndexOf("/") + 1)
            )
            setResult(RESULT_OK, intent)
        } else {
            ToastUtils.show("您扫描的不是示例课堂的二维码哦！")
        }
        // finish runs in both branches. After a rejected code the screen closes without setResult,
        // so the caller sees RESULT_CANCELED.
        finish()
    }

    override fun getPageTitle(): String = "扫码学习"

    override fun getLayoutId(): Int = R.layout.camera_scan

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initView() {
        WindowUtils.applyFullScreen(this)
        scanManager = ScanManager().apply {
            attach(this@ScanActivity)
            setPreview(binding.cameraPreview)
            setViewfinder(binding.viewfinder)
            setCallback(this@ScanActivity)
        }
    }

    override fun onPause() {
        // Scanning stops before the activity's own pause handling runs, and onResume restarts it
        // only after super.onResume.
        scanManager.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        scanManager.resume()
    }
}
