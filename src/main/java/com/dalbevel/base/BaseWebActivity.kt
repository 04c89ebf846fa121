/*
 * Shows a web page in a CustomWebView through a WebViewDelegate, wiring the subclass's state
 * layout, title view, error stub and JS object before loading webUrl. When the page asks for a
 * file, it offers camera or gallery, except on known tablet models, which go straight to the
 * camera. Missing permissions go through PermissionHelper, which calls back into openCamera,
 * openImagePicker or the denial dialogs. Every denial and cancel path sends null to the delegate's
 * pending file callback. Activity results, the back key and destruction are forwarded to the
 * delegate.
 */
package com.dalbevel.base

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zenvaro.utils.DeviceUtils
import com.zenvaro.utils.RequestCodes
import com.zenvaro.widget.StateConstraintLayout
import com.zenvaro.dalbevel.R
import com.dalbevel.dialog.BottomSheetDialog
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.utils.DeviceUtils as TabletUtils
import com.dalbevel.widget.CustomWebView
import android.webkit.ValueCallback
import picker.lib.core.PickerManager
import android.webkit.WebChromeClient
import common.ui.toast.ToastUtils
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

abstract class BaseWebActivity<D : ViewDataBinding, V : BaseViewModel> :
    BaseBindingActivity<D, V>() {
    abstract val stateLayout: StateConstraintLayout
    abstract val webUrl: String
    abstract val webView: CustomWebView

    /**
     * Optional hooks; the null defaults leave the title, JS object and error stub unset.
     */
    open val titleView: TextView?
        get() = null
    open val jsInterface: Any?
        get() = null
    open val errorStub: ViewStub?
        get() = null

    /**
     * Set only in initView; onActivityResult, onBackPressed and onDestroy read it, so they rely on
     * initView having run first.
     */
    lateinit var webViewDelegate: WebViewDelegate

    /**
     * 设置WebView并开始执行具体的操作
     */
    override fun initView() {
        // All setters run before init(), so the delegate is fully configured when it sets up the
        // web view.
        webViewDelegate = WebViewDelegate().apply {
            attach(this@BaseWebActivity)
            setExitOnBack(false)
            setBackEnabled(false)
            setWebView(webView)
            setStateLayout(stateLayout)
            setTitleView(titleView)
            setViewStub(errorStub)
            setCallback(object : WebViewDelegate.WebViewCallback {
                override fun onShowFileChooser3(
                    valueCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: WebChromeClient.FileChooserParams?
                ) {
                    // Only the value callback is passed on; the chooser parameters are not used by
                    // this activity.
                    onShowFileChooser(valueCallback)
                }
            })
            init()
        }
        // Added before loadUrl, because WebView exposes a JavaScript interface only to pages
        // loaded after it is added; the page reaches it as window.android.
        jsInterface?.let {
            webView.addJavascriptInterface(it, "android")
        }
        // A non-null page title replaces the title view's text; onPostInit then runs after this
        // setup but before the first load.
        getPageTitle()?.let {
            titleView?.text = it
        }
        onPostInit()
        webViewDelegate.apply {
            setOriginUrl(webUrl)
            loadUrl(webUrl)
        }
    }

    open fun onShowFileChooser(valueCallback: ValueCallback<Array<Uri>>?) {
        // Tablets skip the choice sheet and go straight to the camera permission check.
        if (TabletUtils.isKnownTabletModel()) {
            checkCameraPermission()
        } else {
            val builder = BottomSheetDialog.BottomSheetBuilder(this)
            builder.setTitle("选择图片")
            builder.addItem("拍照") { dialog ->
                dialog.dismiss()
                checkCameraPermission()
            }
            builder.addItem("相册") { dialog ->
                dialog.dismiss()
                checkStoragePermission()
            }
            // Cancel completes the page's pending chooser with null, so the page stops waiting for
            // a file.
            builder.setNegativeButton("取消") { dialog ->
                dialog.dismiss()
                webViewDelegate.fileCallback?.onReceiveValue(null)
            }
            // With outside taps and cancel disabled, the sheet closes only through its three
            // buttons, each of which moves the chooser forward.
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)
            builder.show()
        }
    }

    open fun onPostInit() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewDelegate.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super is not called, so whether back navigates the page or closes the activity is left
     * entirely to the delegate.
     */
    override fun onBackPressed() {
        webViewDelegate.onBackPressed()
    }

    /**
     * The delegate is torn down before the activity's own destruction.
     */
    override fun onDestroy() {
        webViewDelegate.destroy()
        super.onDestroy()
    }

    /**
     * 请求相机权限
     */
    private fun checkCameraPermission() {
        // If camera permission is already granted, the camera opens directly. Otherwise a
        // non-cancellable rationale dialog appears, and its button goes through
        // requestCameraPermission, which checks the permission again.
        if (PermissionUtils.hasSelfPermissions(this, *PermissionHelper.cameraPermissions)) {
            openCamera()
        } else {
            MessageDialog.MessageDialogBuilder(this)
                .setTitleRes(R.string.permission_tip)
                .setMessageRes(R.string.camera_rationale)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButtonRes(
                    R.string.try_again
                ) { _, _ -> PermissionHelper.requestCameraPermission(this) }
                .create()
                .show()
        }
    }

    /**
     * 打开相机
     */
    fun openCamera() {
        val imageUri = RequestCodes.takePhoto(this)
        // The photo Uri is kept on the delegate, which also receives onActivityResult once the
        // camera returns.
        webViewDelegate.cameraUri = imageUri
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // PermissionHelper treats request code 0 as camera and 1 as storage; any other code is
        // ignored there.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults)
    }

    /**
     * 显示相机权限被拒绝的Dialog
     */
    fun showCameraDeniedDialog() {
        // The pending chooser gets null before the dialog shows, so the page is not left waiting.
        webViewDelegate.fileCallback?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(R.string.permission_denied)
            .setMessageRes(R.string.camera_denied)
            .setPositiveButtonRes(R.string.ok, null)
            .create()
            .show()
    }

    /**
     * 显示相机权限被拒绝并且不再询问的Dialog
     */
    fun showCameraNeverAskDialog() {
        webViewDelegate.fileCallback?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(R.string.permission_denied)
            .setMessageRes(R.string.camera_denied)
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveColorRes(R.color.colorPrimary)
            .setPositiveButtonRes(R.string.to_set) { _, _ -> DeviceUtils.openAppSettings(this) }
            .create()
            .show()
    }

    /**
     * 继续请求相机权限
     */
    fun proceedCameraRationale(request: PermissionRequest) {
        // The rationale has already been shown in checkCameraPermission, so this goes straight to
        // the system request with code 0.
        request.proceed()
    }

    /**
     * 显示存储权限被拒绝的Dialog
     */
    fun showStorageDeniedDialog() {
        webViewDelegate.fileCallback?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(R.string.permission_denied)
            .setMessageRes(R.string.storage_denied)
            .setPositiveButtonRes(R.string.ok, null)
            .create()
            .show()
    }

    /**
     * 显示存储权限被拒绝并且不再询问的Dialog
     */
    fun showStorageNeverAskDialog() {
        webViewDelegate.fileCallback?.onReceiveValue(null)
        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(R.string.permission_denied)
            .setMessageRes(R.string.storage_denied)
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveColorRes(R.color.colorPrimary)
            .setPositiveButtonRes(R.string.to_set) { _, _ -> DeviceUtils.openAppSettings(this) }
            .create()
            .show()
    }

    /**
     * 继续请求读写权限
     */
    fun proceedStorageRationale(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * 打开相册选择图片
     */
    fun openImagePicker() {
        // The picker is set to one image, a 4-column grid and a camera tile. Picking too many
        // shows a toast. Its result arrives in onActivityResult with request code 10000 and is
        // forwarded to the delegate.
        val picker = PickerManager.getInstance()
        picker.setMaxCount(1)
        picker.setSpanCount(4)
        picker.setShowCamera(true)
        picker.setOverLimitCallback { selectBeyondLimit() }
        picker.start(this, 10000)
    }

    /**
     * 超过选择图片的数量，给出提示
     */
    private fun selectBeyondLimit() {
        ToastUtils.show("最多选择1张图片")
    }

    /**
     * 请求相册权限
     */
    private fun checkStoragePermission() {
        // Same flow as checkCameraPermission, but for the storage permissions and the gallery.
        if (PermissionUtils.hasSelfPermissions(this, *PermissionHelper.storagePermissions)) {
            openImagePicker()
        } else {
            MessageDialog.MessageDialogBuilder(this)
                .setTitleRes(R.string.permission_tip)
                .setMessageRes(R.string.storage_rationale)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButtonRes(
                    R.string.try_again
                ) { _, _ -> PermissionHelper.requestStoragePermission(this) }
                .create()
                .show()
        }
    }

    /**
     * The title bar's back button acts exactly like the back key.
     */
    override fun titleBackClick(v: View) {
        onBackPressed()
    }
}
