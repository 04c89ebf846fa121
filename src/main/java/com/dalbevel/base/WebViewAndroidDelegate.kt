/*
 * Connects an AndroidWebView to its surrounding views: loading and error states, the page title,
 * an office-document viewer inflated from a ViewStub, file chooser results and back navigation. It
 * is set up through chained setters, and then initialize() installs the chrome client and the
 * load, retry and download listeners. setWebView and setOriginUrl must come before initialize,
 * loadUrl or retry, because those lateinit fields are read there. The chooser callback is stored
 * when the page asks for files and is answered later from onActivityResult. onBackPressedCallBack
 * starts disabled, so it only takes back presses once it is enabled.
 */
package com.dalbevel.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewStub
import android.webkit.DownloadListener
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.zenvaro.dalbevel.R
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.RequestCodes
import com.zenvaro.widget.AndroidWebView
import com.zenvaro.widget.StateConstraintLayout
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.OfficeView
import picker.lib.core.PickerManager
import common.ui.toast.ToastUtils

class WebViewAndroidDelegate {
    private lateinit var originUrl: String
    private var stateLayout: StateConstraintLayout? = null
    private var titleView: TextView? = null
    private var stubView: ViewStub? = null
    private lateinit var webView: AndroidWebView
    private var officeView: OfficeView? = null
    private var activity: Activity? = null
    private var hideTitle: Boolean = false
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private var cameraImageUri: Uri? = null
    private var interceptBack = false
    private var webViewCallback: WebViewCallback? = null
    /**
     * Built lazily so that onBackPressed toggles this same instance. When shouldInterceptBack
     * returns true, the press is consumed and no navigation happens.
     */
    val onBackPressedCallBack: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                val intercept = webViewCallback?.shouldInterceptBack()
                if (intercept ?: false) return
                onBackPressed()
            }
        }
    }

    interface WebViewCallback {
        fun onShowFileChooser2(
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        )

        /**
         * Defaults to false, so implementers override it only to swallow back presses.
         */
        fun shouldInterceptBack(): Boolean = false
    }

    private fun setupWebChromeClient() {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView, url: String, message: String,
                result: JsResult
            ): Boolean {
                // With an activity, alerts use MessageDialog and are confirmed at once, so the
                // page script resumes without waiting for the user. Without an activity, the
                // WebView default handling applies.
                activity?.let {
                    showAlert(message, it)
                    result.confirm()
                    return true
                } ?: let {
                    return super.onJsAlert(view, url, message, result)
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                LogUtils.log("title" + title)
                title?.let {
                    // Empty titles, and titles starting with "http", leave the current title
                    // unchanged.
                    if (it.isNotEmpty() && !it.startsWith("http")) {
                        titleView?.text = title
                    }
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // The callback is stored before delegating so that onActivityResult can answer it.
                // Returning true tells the WebView the chooser is handled here.
                setFileChooserCallback(filePathCallback)
                webViewCallback?.onShowFileChooser2(filePathCallback, fileChooserParams)
                return true
            }
        }
    }

    private fun hasStubView(): Boolean {
        return stubView != null
    }

    private fun getOfficeView(): OfficeView? {
        // The view is cached after the first lookup, so the stub is inflated once and not on every
        // call.
        if (officeView == null) {
            officeView = stubView?.inflate()
                ?.findViewById<OfficeView>(R.id.office_view)
        }
        return officeView
    }

    /**
     * A null or empty url falls back to originUrl.
     */
    private fun loadOriginOrUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            loadUrl(originUrl)
        } else {
            loadUrl(url)
        }
    }

    private fun bindDownloadListener() {
        webView.apply {
            setDownloadListener(
                DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                    handleDownload(
                        url, userAgent, contentDisposition, mimetype, contentLength
                    )
                })
        }
    }

    private fun handleDownload(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        when {
            // The suffix match is case sensitive, so "a.pdf" opens in the inline OfficeView, while
            // "A.PDF" falls to the else branch and nothing happens.
            url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".docx") ||
                    url.endsWith(".ppt") || url.endsWith(".pptx") || url.endsWith(".xls") ||
                    url.endsWith(".xlsx") ->
                if (hasStubView()) {
                    stateLayout?.hideAll()
                    getOfficeView()?.open(url)
                } else {
                    ToastUtils.showToast("不支持的文件格式")
                }
            // APK links go to the system with ACTION_VIEW; any exception, such as no app to handle
            // the link, is only logged.
            url.endsWith(".apk") -> try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                activity?.startActivity(intent)
            } catch (e: Exception) {
                LogUtils.error(e.message.toString())
            }
            else -> {
            }
        }
    }

    private fun bindLoadListener() {
        webView.setOnLoadListener {
            onLoadResult(it)
        }
    }

    /**
     * On failure the error page is skipped while the OfficeView is showing, so a failed load does
     * not cover an open document.
     */
    private fun onLoadResult(loaded: Boolean) {
        LogUtils.log("loadUrl result $loaded")
        if (loaded) {
            if (hideTitle) {
                titleView?.visibility = View.GONE
            }
            stateLayout?.hideAll()
        } else {
            if (!hideTitle) {
                titleView?.visibility = View.VISIBLE
            }
            if (officeView?.isShowing() == true) return
            stateLayout?.showDefaultError()
        }
    }

    private fun bindRetryListener() {
        stateLayout?.setRetryListener { retry() }
    }

    private fun retry() {
        val url = webView.url
        // A page on a different top domain than originUrl is reloaded directly, without the
        // u_token cookie that loadUrl sets. Same-domain pages and empty URLs go through
        // loadOriginOrUrl instead.
        if (!url.isNullOrEmpty() && webView.getTopDomain(url) != webView.getTopDomain(originUrl)) {
            stateLayout?.showLoading()
            webView.loadUrl(url)
            return
        }
        loadOriginOrUrl(url)
    }

    fun setOriginUrl(url: String): WebViewAndroidDelegate {
        originUrl = url
        return this
    }

    fun setStateLayout(stateLayout: StateConstraintLayout): WebViewAndroidDelegate {
        this.stateLayout = stateLayout
        return this
    }

    fun setTitleView(titleView: TextView?): WebViewAndroidDelegate {
        this.titleView = titleView
        return this
    }

    fun setStubView(stubView: ViewStub?): WebViewAndroidDelegate {
        this.stubView = stubView
        return this
    }

    fun setWebView(webView: AndroidWebView): WebViewAndroidDelegate {
        this.webView = webView
        return this
    }

    fun setWebViewCallback(webViewCallback: WebViewCallback): WebViewAndroidDelegate {
        this.webViewCallback = webViewCallback
        return this
    }

    fun setFullScreen(fullScreen: Boolean): WebViewAndroidDelegate {
        return this
    }

    fun setContext(context: Context): WebViewAndroidDelegate {
        // Only an Activity is kept. Any other context leaves activity null, which turns off the
        // alert dialog, APK launching and finishing on back.
        if (context is Activity) {
            this.activity = context
        }
        return this
    }

    fun showAlert(message: String, activity: Activity) {
        val dialogBuilder = MessageDialog.MessageDialogBuilder(activity)
        dialogBuilder.setTitleRes(R.string.alert_title)
        dialogBuilder.setMessage(message)
        dialogBuilder.setDismissOnClick(true)
        dialogBuilder.setPositiveButtonRes(R.string.alert_ok_button) { dialog, which -> ignoreDialogClick(dialog, which) }
        dialogBuilder.create().show()
    }

    private fun ignoreDialogClick(
        dialog: DialogInterface,
        which: Int
    ) {
    }

    fun getFileChooserCallback(): ValueCallback<Array<Uri>>? {
        return fileChooserCallback
    }

    /**
     * An open OfficeView closes first, then the web history is walked back, and only at the first
     * page does the activity take over.
     */
    fun onBackPressed() {
        if (officeView?.isShowing() == true) {
            officeView?.hide()
            return
        }
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            if (interceptBack) {
                // Let the activity handle back without this callback catching it again
                onBackPressedCallBack.isEnabled = false
                activity?.onBackPressed()
                // Re-enabled afterwards so that the next press reaches this delegate again.
                onBackPressedCallBack.isEnabled = true
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * Must run after setWebView. setStateLayout must also come first, since the retry listener is
     * bound only if a state layout is present at this point.
     */
    fun initialize(): WebViewAndroidDelegate {
        setupWebChromeClient()
        bindLoadListener()
        bindRetryListener()
        bindDownloadListener()
        return this
    }

    fun loadUrl(url: String) {
        // Empty URLs are ignored. Before each load, the u_token cookie is set for the URL's top
        // domain; with no user, Kotlin concatenation makes the value "u_token=null".
        if (url.isEmpty()) return
        LogUtils.log("loadUrl $url")
        val topDomain = webView.getTopDomain(url)
        val user = UserUtils.getLazyInstance().getUser()
        webView.setCookie(topDomain, "u_token=" + user?.token)

        stateLayout?.showLoading()
        webView.loadUrl(url)
    }

    @Suppress("UNCHECKED_CAST")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Picker selections come from PickerManager, and a camera result passes cameraImageUri. A
        // cancel or any other request code sends null, so every path answers the stored callback.
        if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == Activity.RESULT_OK && data != null) {
            val uris = PickerManager.getResults(data)
            fileChooserCallback?.onReceiveValue(uris.toTypedArray())
        } else if (requestCode == RequestCodes.CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera image uri is passed on as it is, even when unset
            fileChooserCallback?.onReceiveValue(arrayOf(cameraImageUri) as Array<Uri>)
        } else {
            fileChooserCallback?.onReceiveValue(null)
        }
    }

    /**
     * Detaches the chrome client, the download listener and the "android" JavaScript interface,
     * and releases the OfficeView.
     */
    fun release() {
        webView.webChromeClient = null
        officeView?.release()
        webView.setDownloadListener(null)
        webView.removeJavascriptInterface("android")
    }

    fun setCameraImageUri(uri: Uri?) {
        cameraImageUri = uri
    }

    fun setInterceptBack(interceptBack: Boolean): WebViewAndroidDelegate {
        this.interceptBack = interceptBack
        return this
    }

    fun setFileChooserCallback(fileChooserCallback: ValueCallback<Array<Uri>>?) {
        this.fileChooserCallback = fileChooserCallback
    }

    companion object {
        /**
         * onActivityResult matches this code for picker selections; camera results use
         * RequestCodes.CAMERA instead.
         */
        const val REQUEST_CODE_SELECT_FILE = 10000
    }
}
