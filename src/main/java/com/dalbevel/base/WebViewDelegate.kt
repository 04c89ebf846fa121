/*
 * Drives a CustomWebView for a host screen: fluent setters collect the web view, state layout,
 * title view, document ViewStub and callback, attach supplies the context, and init wires the
 * chrome client, load, retry and download listeners. Loads go through loadUrl, which shows loading
 * and sends the user token cookie only to the origin domain. Download links for office files open
 * in an inflated OfficeView, and chooser results come back through onActivityResult into
 * fileCallback. Back presses unwind the office view, then web history, then the activity. destroy
 * tears everything down.
 */
package com.dalbevel.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.activity.OnBackPressedCallback

import com.zenvaro.dalbevel.R
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.RequestCodes
import com.zenvaro.widget.StateConstraintLayout
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.CustomWebView
import com.dalbevel.widget.OfficeView
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import picker.lib.core.PickerManager
import common.ui.toast.ToastUtils

class WebViewDelegate {

    /**
     * Implemented by the host to run the file picker and optionally veto back handling.
     */
    interface WebViewCallback {
        fun onShowFileChooser3(
            uploadMsg: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        )

        fun shouldInterceptBack(): Boolean = false
    }

    /**
     * Lateinit: setWebView must run before init or any load.
     */
    private lateinit var webView: CustomWebView
    private var stateLayout: StateConstraintLayout? = null
    private var titleView: TextView? = null
    private var viewStub: ViewStub? = null
    private var officeView: OfficeView? = null

    private var activity: Activity? = null

    /**
     * Lateinit: attach must run before an apk download uses it.
     */
    private lateinit var context: Context


    private var pageLoaded = false

    private var exitOnBack: Boolean = false

    private var callback: WebViewCallback? = null

    private lateinit var originUrl: String

    /**
     * Held between onShowFileChooser and onActivityResult so the picked files reach the page.
     */
    var fileCallback: ValueCallback<Array<Uri>>? = null

    /**
     * The host sets this before taking a photo; onActivityResult hands it to the page on
     * TAKE_PHOTO success.
     */
    var cameraUri: Uri? = null

    val onBackPressedCallBack by lazy {
        // Starts disabled; onResume enables it only when backEnabled and exitOnBack are both true.
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // A host returning true swallows the back press completely.
                val intercept = callback?.shouldInterceptBack() ?: false
                if (intercept) {
                    return
                }
                onBackPressed()
            }
        }
    }

    private fun initLoadListener() {
        webView.setOnLoadListener { result ->
            LogUtils.info("loadUrl result $result")
            // On success the state overlays are hidden and the page shows.
            if (result) {
                if (pageLoaded) {
                    titleView?.visibility = View.GONE
                }
                stateLayout?.hideAll()
            } else {
                if (!pageLoaded) {
                    titleView?.visibility = View.VISIBLE
                }
                // A load failure does not cover a document already open in the office view.
                if (officeView?.isShowing() != true) {
                    stateLayout?.showDefaultError()
                }
            }

        }
    }

    private fun initRetryListener() {
        stateLayout?.setRetryListener {
            retryLoad()
        }
    }

    private fun retryLoad() {
        // Falls back to originUrl when the web view has no current URL.
        loadUrlOrOrigin(webView.url)
    }

    private fun initChromeClient() {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // Without an attached activity there is nowhere to show a dialog, so WebView's
                // default handling is used.
                val activity = activity ?: return super.onJsAlert(view, url, message, result)
                showAlert(message, activity)
                // Confirms immediately, so page script resumes without waiting for the dialog to
                // close.
                result.confirm()
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                LogUtils.info("title$title")
                // Titles that are empty or start with "http" are ignored, keeping the previous
                // title.
                if (title.isNullOrEmpty() || title.startsWith("http")) {
                    return
                }
                titleView?.text = title
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                fileCallback = filePathCallback
                callback?.onShowFileChooser3(filePathCallback, fileChooserParams)
                // True tells WebView the app answers filePathCallback itself, through
                // onActivityResult.
                return true
            }
        }
    }

    private fun hasViewStub(): Boolean {
        return viewStub != null
    }

    private fun inflateOfficeView(): OfficeView? {
        //viewStub不为空，则必支持此格式
        return if (officeView != null) {
            officeView
        } else {
            officeView = viewStub?.inflate()?.findViewById(R.id.pdf_view)
            officeView
        }
    }

    private fun registerDownloadListener() {
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(
                url,
                userAgent,
                contentDisposition,
                mimetype,
                contentLength
            )
        }
    }


    /**
     * 拦截下载链接，对于支持的格式，用应用打开，不支持的格式提示
     */
    private fun handleDownload(
        url: String, userAgent: String?, contentDisposition: String?,
        mimetype: String?, contentLength: Long
    ) {
        // Suffix checks are case-sensitive, so ".PDF" matches neither branch; other extensions are
        // ignored.
        if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".docx") ||
            url.endsWith(".ppt") || url.endsWith(".pptx") ||
            url.endsWith(".xls") || url.endsWith(".xlsx")
        ) {
            if (hasViewStub()) {
                //隐藏掉state
                stateLayout?.hideAll()
                // Returns null and does nothing if the inflated layout has no pdf_view.
                inflateOfficeView()?.open(url)
            } else {
                ToastUtils.showToast("不支持的文件格式")
            }
        } else if (url.endsWith(".apk")) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(url)
                // An apk link is handed to the system viewer; failures such as no matching app are
                // only logged.
                context.startActivity(intent)
            } catch (e: Exception) {
                LogUtils.error(e.message.toString())
            }
        }
    }


    /**
     * When true, the final back press goes to the activity's own handling instead of finish.
     */
    fun setExitOnBack(exitOnBack: Boolean): WebViewDelegate {
        this.exitOnBack = exitOnBack
        return this
    }

    fun setOriginUrl(originUrl: String): WebViewDelegate {
        this.originUrl = originUrl
        return this
    }

    fun setStateLayout(stateLayout: StateConstraintLayout): WebViewDelegate {
        this.stateLayout = stateLayout
        return this
    }

    fun setTitleView(titleView: TextView?): WebViewDelegate {
        this.titleView = titleView
        return this
    }

    fun setViewStub(viewStub: ViewStub?): WebViewDelegate {
        this.viewStub = viewStub
        return this
    }

    fun setWebView(webView: CustomWebView): WebViewDelegate {
        this.webView = webView
        return this
    }

    fun setCallback(webViewCallBack: WebViewCallback): WebViewDelegate {
        this.callback = webViewCallBack
        return this
    }


    fun showAlert(message: String, activity: Activity) {
        MessageDialog.MessageDialogBuilder(activity).apply {
            setTitleRes(R.string.dialog_default_title)
            setMessage(message)
            setDismissOnClick(true)
            setPositiveButtonRes(R.string.confirm) { _, _ -> }
        }.create().show()
    }

    /**
     * Unwinds in order: close an open document, go back in web history, and only then leave the
     * screen.
     */
    fun onBackPressed() {
        if (officeView?.isShowing() == true) {
            LogUtils.error("pdfView?.isShow")
            officeView?.hide()
        } else if (webView.canGoBack()) {
            LogUtils.error("webView.canGoBack()")
            webView.goBack()
        } else {
            if (exitOnBack) {
                // Disabled around the call so the activity's back handling does not route back
                // into this callback, then re-enabled for later presses.
                onBackPressedCallBack.isEnabled = false
                activity?.onBackPressed()
                onBackPressedCallBack.isEnabled = true
            } else {
                activity?.finish()
            }
        }
    }

    /**
     * Call after the setters; every step here dereferences webView.
     */
    fun init(): WebViewDelegate {
        initChromeClient()
        initLoadListener()
        initRetryListener()
        registerDownloadListener()
        return this
    }

    fun reload() {
        loadUrlOrOrigin(webView.url)
    }

    fun loadUrl(url: String) {
        if (url.isEmpty()) {
            return
        }
        LogUtils.info("loadUrl $url")
        // Computed before the check so the cookie is set for the target's top domain.
        val topDomain = webView.getTopDomain(url)
        val token = UserUtils.getLazyInstance().getUser()?.token
        // Before setOriginUrl any domain gets the token; afterwards only URLs on originUrl's top
        // domain do, e.g. origin on domain A and target on domain B sends no cookie.
        if (!::originUrl.isInitialized || topDomain == webView.getTopDomain(originUrl)) {
            webView.syncCookies(topDomain, "u_token=$token")
        }
        // Cleared by the load listener, which hides or shows the error when the load ends.
        stateLayout?.showLoading()
        webView.loadUrl(url)
    }

    fun loadUrlOrOrigin(url: String?) {
        // An empty url reads originUrl, which throws if setOriginUrl was never called.
        if (url.isNullOrEmpty()) {
            loadUrl(originUrl)
        } else {
            loadUrl(url)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //10000为选择文件的请求码
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK && data != null) {
            // Picker results are passed to the page as one Uri array.
            val images = PickerManager.getResultUris(data)
            val uris: Array<Uri> = images.toTypedArray()
            fileCallback?.onReceiveValue(uris)
        } else if (requestCode == RequestCodes.TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST")
            val uris = arrayOf(cameraUri) as Array<Uri>
            fileCallback?.onReceiveValue(uris)
        } else {
            // Any other code, cancel or missing data answers null, which ends the chooser without
            // files.
            fileCallback?.onReceiveValue(null)
        }
    }

    @SuppressLint("JavascriptInterface")
    fun destroy() {
        // Stops loading and detaches listeners and the script bridge before destroy; the web view
        // cannot be used afterwards.
        webView.stopLoading()
        webView.removeAllViewsInLayout()
        webView.removeAllViews()
        webView.removeJavascriptInterface("android")
        webView.setWebViewClient(WebViewClient())
        webView.setDownloadListener(null)
        webView.destroy()
        // Runs only if the document view was ever inflated.
        officeView?.release()
    }


    fun onResume() {
        if (backEnabled && exitOnBack) {
            onBackPressedCallBack.isEnabled = true
        }
    }

    //为false时，onResume中不会启用返回监听
    private var backEnabled = true

    fun setBackEnabled(backEnabled: Boolean): WebViewDelegate {
        this.backEnabled = backEnabled
        return this
    }

    /**
     * Only an Activity context enables dialogs and back navigation; with any other context those
     * steps do nothing.
     */
    fun attach(context: Context): WebViewDelegate {
        this.context = context
        if (context is Activity) {
            this.activity = context
        }
        return this
    }
}
