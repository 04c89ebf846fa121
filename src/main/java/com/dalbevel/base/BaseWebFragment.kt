/*
 * Loads url into a CustomWebView through a WebViewDelegate and serves the page's file chooser with
 * a camera shot or an album pick. The WebView follows the fragment's pause and resume, and
 * activity results go to the delegate. A chooser request runs from onShowFileChooser through a
 * permission check to requestCameraPermission or requestStoragePermission. The answer comes back
 * through onRequestPermissionsResult to openCamera, openAlbum or a denied dialog. Any path that
 * ends without a picture answers the chooser with null.
 */
package com.dalbevel.base

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.ViewStub
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zenvaro.utils.DeviceUtils
import com.zenvaro.utils.RequestCodes
import com.zenvaro.widget.StateConstraintLayout
import com.zenvaro.dalbevel.R
import com.dalbevel.dialog.BottomSheetDialog
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.widget.CustomWebView
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import common.ui.toast.ToastUtils
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * Fragment counterpart of BaseWebActivity2. It uses CustomWebView with the android.webkit
 * WebView types and request codes 4 and 5.
 */
abstract class BaseWebFragment<D : ViewDataBinding, V : BaseViewModel> : BaseBindingFragment<D, V>() {

    /**
     * Assigned only in initView, so using it from any other member before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webViewDelegate: WebViewDelegate

    abstract val webView: CustomWebView

    abstract val stateLayout: StateConstraintLayout

    abstract val url: String

    open val titleView: TextView? = null

    open val viewStub: ViewStub? = null

    open val javascriptInterface: Any? = null

    override fun initView() {
        webViewDelegate = WebViewDelegate().apply {
            // requireActivity() throws IllegalStateException if initView runs while the fragment
            // is not attached.
            attach(requireActivity())
            setExitOnBack(true)
            setBackEnabled(true)
            setWebView(this@BaseWebFragment.webView)
            setStateLayout(this@BaseWebFragment.stateLayout)
            setTitleView(this@BaseWebFragment.titleView)
            setViewStub(this@BaseWebFragment.viewStub)
            setCallback(object : WebViewDelegate.WebViewCallback {
                override fun onShowFileChooser3(callback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
                    // The !! throws NullPointerException on a null callback. Later steps answer
                    // through webViewDelegate.fileCallback instead.
                    this@BaseWebFragment.onShowFileChooser(callback!!)
                }
            })
            init()
        }

        // Page scripts see the object as window.android, and it is in place before the first
        // loadUrl.
        javascriptInterface?.let { webView.addJavascriptInterface(it, "android") }

        // Subclasses can read extras or adjust the delegate here, after init() but before the
        // origin URL is set and loaded.
        initExtras()
        webViewDelegate.setOriginUrl(url)
        webViewDelegate.loadUrl(url)
    }

    open fun initExtras() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewDelegate.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The WebView pauses and resumes with the fragment, and only resume also notifies the
     * delegate.
     */
    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        webViewDelegate.onResume()
    }

    override fun onDestroy() {
        // The delegate is destroyed before the base class's onDestroy, the opposite order from
        // BaseWebActivity2.
        webViewDelegate.destroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With two arguments, this call resolves to the extension in FragmentPermissionHelper
        // rather than recursing. That extension acts only on code 4 (camera) and code 5 (storage).
        onRequestPermissionsResult(requestCode, grantResults)
    }

    open fun onShowFileChooser(callback: ValueCallback<Array<android.net.Uri>>) {
        // A known tablet model skips the sheet and goes straight to the camera check.
        if (com.dalbevel.utils.DeviceUtils.isKnownTabletModel()) {
            checkCameraPermission()
        } else {
            BottomSheetDialog.BottomSheetBuilder(activity)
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
                        // Cancel answers the pending chooser with null, so the page gets no file.
                        webViewDelegate.fileCallback?.onReceiveValue(null)
                    }
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .show()
        }
    }

    private fun checkCameraPermission() {
        // Checks against the nullable context. With CAMERA held, the camera opens with no dialog.
        if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA)) {
            openCamera()
        } else {
            MessageDialog.MessageDialogBuilder(activity)
                    .setTitleRes(R.string.permission_request_title)
                    .setMessageRes(R.string.camera_permission_rationale)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButtonRes(R.string.ok) {
                        // OK goes through requestCameraPermission, which asks with code 4 unless
                        // hasSelfPermissions already passes.
                        _, _ ->
                        requestCameraPermission()
                    }
                    .create()
                    .show()
        }
    }

    fun openCamera() {
        // The value that RequestCodes.takePhotoFromFragment returns is stored on the delegate as
        // cameraUri.
        webViewDelegate.cameraUri = RequestCodes.takePhotoFromFragment(this)
    }

    fun openAlbum() {
        // One image at most, four columns, with a camera entry. Going over the limit shows a
        // toast, and request code 10000 reaches the delegate through onActivityResult.
        picker.lib.core.PickerManager.getInstance().setMaxCount(1).setSpanCount(4).setShowCamera(true).setOverLimitCallback {
            ToastUtils.show("最多选择1张图片")
        }.start(this, 10000)
    }

    private fun checkStoragePermission() {
        // Both storage permissions must be held to open the album without asking.
        if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openAlbum()
        } else {
            MessageDialog.MessageDialogBuilder(activity)
                    .setTitleRes(R.string.permission_request_title)
                    .setMessageRes(R.string.storage_permission_rationale)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButtonRes(R.string.ok) {
                        // OK goes through requestStoragePermission, which asks with code 5 unless
                        // hasSelfPermissions already passes.
                        _, _ ->
                        requestStoragePermission()
                    }
                    .create()
                    .show()
        }
    }

    fun showCameraDeniedDialog() {
        // Each denied or settings dialog first answers the chooser with null so that the page's
        // request ends.
        webViewDelegate.fileCallback?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(activity)
                .setTitleRes(R.string.permission_denied_title)
                .setMessageRes(R.string.camera_permission_denied)
                .setPositiveButtonRes(R.string.i_know, null)
                .create()
                .show()
    }

    /**
     * Reached from the code 4 branch when no rationale would be shown. Unlike the plain denied
     * dialog, it offers cancel and a button that opens the app settings screen.
     */
    fun showCameraSettingsDialog() {
        webViewDelegate.fileCallback?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(activity)
                .setTitleRes(R.string.permission_denied_title)
                .setMessageRes(R.string.camera_permission_denied)
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveColorRes(R.color.color_accent)
                .setPositiveButtonRes(R.string.goto_settings) {
                    _, _ ->
                    DeviceUtils.openAppSettingsFromFragment(this)
                }
                .create()
                .show()
    }

    fun showStorageDeniedDialog() {
        webViewDelegate.fileCallback?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(activity)
                .setTitleRes(R.string.permission_denied_title)
                .setMessageRes(R.string.storage_permission_denied)
                .setPositiveButtonRes(R.string.i_know, null)
                .create()
                .show()
    }

    fun showStorageSettingsDialog() {
        webViewDelegate.fileCallback?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(activity)
                .setTitleRes(R.string.permission_denied_title)
                .setMessageRes(R.string.storage_permission_denied)
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveColorRes(R.color.color_accent)
                .setPositiveButtonRes(R.string.goto_settings) {
                    _, _ ->
                    DeviceUtils.openAppSettingsFromFragment(this)
                }
                .create()
                .show()
    }

    /**
     * Each proceed helper only calls request.proceed(). The matching request object then asks with
     * code 4 or 5 if the fragment is still reachable.
     */
    fun proceedCameraRequest(request: PermissionRequest) {
        request.proceed()
    }

    fun proceedStorageRequest(request: PermissionRequest) {
        request.proceed()
    }
}
