/*
 * Shows a web page in an activity and serves the page's file chooser with a camera shot or an
 * album pick, asking for permission first. initView builds and configures a WebViewAndroidDelegate
 * from the views the subclass supplies, then loads url. Back presses and activity results go to
 * that delegate. A chooser request goes from onShowFileChooser through checkCameraPermission or
 * checkStoragePermission to a permission request with code 2 or 3. The answer reaches the code 2
 * or 3 branch in PermissionHelper2, which opens the camera or album or shows a denied dialog.
 */
package com.dalbevel.base

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewStub
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import com.zenvaro.utils.RequestCodes
import com.zenvaro.widget.AndroidWebView
import com.zenvaro.widget.StateConstraintLayout
import com.zenvaro.dalbevel.R
import com.dalbevel.dialog.BottomSheetDialog
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.utils.DeviceUtils
import common.ui.toast.ToastUtils
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

abstract class BaseWebActivity2<D : ViewDataBinding, V : BaseViewModel> : BaseBindingActivity<D, V>() {

    /**
     * Assigned only in initView, and nearly every other member reads it, so using it before
     * initView runs throws UninitializedPropertyAccessException.
     */
    lateinit var webViewDelegate: WebViewAndroidDelegate

    abstract val webView: AndroidWebView

    abstract val stateLayout: StateConstraintLayout

    abstract val url: String

    open val titleView: TextView? = null

    open val errorViewStub: ViewStub? = null

    open val javascriptInterface: Any? = null

    override fun initView() {
        webViewDelegate = WebViewAndroidDelegate().apply {
            setContext(this@BaseWebActivity2)
            setInterceptBack(false)
            setFullScreen(false)
            setWebView(this@BaseWebActivity2.webView)
            setStateLayout(this@BaseWebActivity2.stateLayout)
            setTitleView(this@BaseWebActivity2.titleView)
            setStubView(errorViewStub)
            setWebViewCallback(object : WebViewAndroidDelegate.WebViewCallback {
                override fun onShowFileChooser2(callback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
                    // The !! throws NullPointerException if the delegate passes a null callback.
                    // Later steps answer the page through webViewDelegate.getFileChooserCallback()
                    // rather than through this argument.
                    this@BaseWebActivity2.onShowFileChooser(callback!!)
                }
            })
            initialize()
        }

        // Page scripts reach the object as window.android. It is added before the first loadUrl,
        // so the first page already has it.
        javascriptInterface?.let { webView.addJavascriptInterface(it, "android") }

        getPageTitle()?.let { titleView?.text = it }

        // initExtras runs after the delegate is initialized but before setOriginUrl and loadUrl,
        // so a subclass can read extras or adjust the delegate ahead of the first load.
        initExtras()
        webViewDelegate.setOriginUrl(url)
        webViewDelegate.loadUrl(url)
    }

    open fun initExtras() {}

    override fun titleBackClick(view: View) {
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so whether the activity closes rests wholly on the
        // delegate.
        webViewDelegate.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        webViewDelegate.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With two arguments, this call resolves to the extension in PermissionHelper2 rather than
        // to this override, so it does not recurse. That extension acts on codes 2 and 3 only.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    open fun onShowFileChooser(callback: ValueCallback<Array<Uri>>) {
        // On a tablet model known to DeviceUtils, no sheet appears and the flow goes straight to
        // the camera check. Otherwise a sheet that cannot be dismissed offers camera, album or
        // cancel.
        if (DeviceUtils.isKnownTabletModel()) {
            checkCameraPermission()
        } else {
            BottomSheetDialog.BottomSheetBuilder(this)
                    .setTitle("选择图片")
                    .addItem("拍照") {
                        it.dismiss()
                        checkCameraPermission()
                    }
                    .addItem("相册") {
                        it.dismiss()
                        checkStoragePermission()
                    }
                    .setNegativeButton("取消") {
                        it.dismiss()
                        // Cancel answers the pending chooser with null, which ends the page's
                        // request with no file.
                        webViewDelegate.getFileChooserCallback()?.onReceiveValue(null)
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show()
        }
    }

    private fun checkCameraPermission() {
        // If CAMERA is already held, the camera opens at once. Otherwise OK on the rationale
        // dialog asks for CAMERA with code 2 directly, and the answer arrives in the code 2 branch
        // of PermissionHelper2.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.CAMERA)) {
            openCamera()
        } else {
            MessageDialog.MessageDialogBuilder(this)
                    .setTitleRes(R.string.permission_request_title)
                    .setMessageRes(R.string.camera_permission_rationale)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButtonRes(R.string.ok) {
                        _, _ ->
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 2)
                    }
                    .create()
                    .show()
        }
    }

    fun proceedWithRequest(request: PermissionRequest) {
        request.proceed()
    }

    fun openCamera() {
        webViewDelegate.setCameraImageUri(RequestCodes.takePhoto(this))
    }

    fun openAlbum() {
        // The picker allows one image in a four-column grid with a camera entry. Going over the
        // limit shows a toast, and the picker starts with request code 10000, which
        // onActivityResult passes to the delegate like any other code.
        picker.lib.core.PickerManager.getInstance().setMaxCount(1).setSpanCount(4).setShowCamera(true).setOverLimitCallback {
            ToastUtils.show("最多选择1张图片")
        }.start(this, 10000)
    }

    private fun checkStoragePermission() {
        // Both storage permissions must be held to go straight to the album. Otherwise OK hands
        // off to requestStoragePermission, which checks again and asks with code 3.
        if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openAlbum()
        } else {
            MessageDialog.MessageDialogBuilder(this)
                    .setTitleRes(R.string.permission_request_title)
                    .setMessageRes(R.string.storage_permission_rationale)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButtonRes(R.string.ok) {
                        _, _ ->
                        requestStoragePermission()
                    }
                    .create()
                    .show()
        }
    }

    fun showCameraDeniedDialog() {
        // Each denied or settings dialog first answers the chooser with null, so the page's
        // pending request ends before the dialog shows.
        webViewDelegate.getFileChooserCallback()?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(this)
                .setTitleRes(R.string.permission_denied_title)
                .setMessageRes(R.string.camera_permission_denied)
                .setPositiveButtonRes(R.string.i_know, null)
                .create()
                .show()
    }

    fun showCameraSettingsDialog() {
        webViewDelegate.getFileChooserCallback()?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(this)
                .setTitleRes(R.string.permission_denied_title)
                .setMessageRes(R.string.camera_permission_denied)
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveColorRes(R.color.color_accent)
                .setPositiveButtonRes(R.string.goto_settings) {
                    _, _ ->
                    com.zenvaro.utils.DeviceUtils.openAppSettings(this)
                }
                .create()
                .show()
    }

    fun showStorageDeniedDialog() {
        webViewDelegate.getFileChooserCallback()?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(this)
                .setTitleRes(R.string.permission_denied_title)
                .setMessageRes(R.string.storage_permission_denied)
                .setPositiveButtonRes(R.string.i_know, null)
                .create()
                .show()
    }

    fun showStorageSettingsDialog() {
        webViewDelegate.getFileChooserCallback()?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(this)
                .setTitleRes(R.string.permission_denied_title)
                .setMessageRes(R.string.storage_permission_denied)
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveColorRes(R.color.color_accent)
                .setPositiveButtonRes(R.string.goto_settings) {
                    _, _ ->
                    com.zenvaro.utils.DeviceUtils.openAppSettings(this)
                }
                .create()
                .show()
    }
}
