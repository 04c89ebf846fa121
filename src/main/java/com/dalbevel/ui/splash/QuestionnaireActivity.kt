/*
 * Loads a questionnaire page from the "url" extra into a web view, first setting a cookie with the
 * user's token, and exposes a JS bridge named "android". The page reports readiness through goApp
 * with "documentReady", which sets loaded, hides the back button and cancels a five-second
 * timeout. If the timeout fires before that, the back button appears so the user can leave to
 * MainActivity. A load failure shows the back button and an error view whose retry reloads the
 * page. Back is a double press on special pads, and otherwise works only while the back button is
 * visible.
 */
package com.dalbevel.ui.splash

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.webkit.JavascriptInterface
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebBinding2
import com.zenvaro.utils.ActivityStack
import com.zenvaro.utils.LogUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel
import com.dalbevel.base.WebJsBridge
import com.dalbevel.ui.main.MainActivity
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import common.ui.toast.ToastUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class QuestionnaireActivity : BaseBindingActivity<WebBinding2, BaseViewModel>() {
    /**
     * Set in initView. A missing extra becomes the text "null" through toString.
     */
    lateinit var url: String
    private var lastBackPressTime: Long = 0L

    override fun getLayoutId(): Int = R.layout.activity_web2

    override fun needImmersive(): Boolean {
        return true
    }

    var loadTimeoutTask: TimerTask? = null
        private set

    private fun setupLoadListener() {
        // A failed load shows both the back button and the default error view. A successful one
        // clears the state overlays.
        binding.webView.setOnLoadListener { loaded ->
            if (loaded) {
                binding.rootLayout.hideAll()
                setLoadingVisibility(false)
            } else {
                setLoadingVisibility(true)
                binding.rootLayout.showDefaultError()
            }
        }
    }

    private fun setupRetryListener() {
        binding.rootLayout.setRetryListener {
            setLoadingVisibility(false)
            // If the web view has no current URL, a full loadPage runs, which resets the timeout.
            // Otherwise the current URL is reloaded directly with no new timeout.
            if (binding.webView.getUrl().isNullOrEmpty()) {
                loadPage(url)
            } else {
                binding.webView.loadUrl(binding.webView.getUrl()!!)
            }
        }
    }

    /**
     * Reset by loadPage and set only by the "documentReady" bridge call. The timeout task reads
     * it.
     */
    private var loaded = false

    /**
     * Despite its name, this only toggles the back button: true shows it, false hides it.
     */
    private fun setLoadingVisibility(visible: Boolean) {
        binding.backButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun startLoadTimeout() {
        // Any earlier timeout is cancelled so that only the latest load can reveal the back
        // button.
        loadTimeoutTask?.cancel()
        loadTimeoutTask =
            object : TimerTask() {
                override fun run() {
                    if (!loaded) {
                        // The timer runs on a background thread, so the view change is posted to
                        // the main thread.
                        MainScope().launch {
                            setLoadingVisibility(true)
                        }
                    }
                }
            }.also { Timer().schedule(it, 5000) }
    }

    private fun loadPage(url: String) {
        loaded = false
        binding.rootLayout.showLoading()
        setLoadingVisibility(false)
        startLoadTimeout()// 开启加载计时器

        val domain = binding.webView.getTopDomain(url)
        // The cookie carries the current user's token for the page's top-level domain and is
        // synced before the URL loads.
        val cookies = "u_token=${UserUtils.lazyInstance.user?.token}"
        binding.webView.syncCookies(domain, cookies)
        binding.webView.loadUrl(url)
    }

    override fun initView() {
        super.initView()
        url = intent.getStringExtra("url").toString()
        binding.clickHandler = object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@QuestionnaireActivity.onClick(v)
            }
        }
        // The bridge is registered before the first load so the page can call it while loading.
        binding.webView.addJavascriptInterface(JsBridge(), "android")
        setupLoadListener()
        setupRetryListener()
        loadPage(url)
    }

    inner class JsBridge : WebJsBridge(this@QuestionnaireActivity) {
        @JavascriptInterface
        override fun goApp(postMessage: String?) {
            LogUtils.debug("lmn goApp${postMessage}")
            // A message that parseWebData turns into null is ignored.
            parseWebData(postMessage)?.run {
                when (action) {
                    "finish" -> {
                        MainActivity.start(this@QuestionnaireActivity)
                    }

                    "documentReady" -> {
                        loaded = true
                        // JavascriptInterface methods are called off the main thread, so the view
                        // change is posted to the UI thread.
                        this@QuestionnaireActivity.runOnUiThread { setLoadingVisibility(false) }
                        loadTimeoutTask?.cancel()
                    }

                    else -> {
                        // Any other action falls through to WebJsBridge's handling.
                        super.goApp(postMessage)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        if (DeviceUtils.instance.isSpecialPad()) {
            // Requires a second back press within two seconds to exit
            val now = SystemClock.elapsedRealtime()
            if (now - lastBackPressTime < 2000) {
                finish()
            } else {
                lastBackPressTime = now
                ToastUtils.show("再按一次退出")
            }
        } else {
            // Outside special pads, back does nothing until a timeout or load failure has shown
            // the back button.
            if (binding.backButton.visibility == View.VISIBLE) {
                MainActivity.start(this)
            }
        }
    }

    fun onClick(v: View?) {
        when (v?.id) {
            R.id.backButton -> {
                MainActivity.start(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadTimeoutTask?.cancel()
        // The bridge is removed before the web view is destroyed.
        binding.webView.removeJavascriptInterface("android")
        binding.webView.destroy()
    }

    companion object Launcher {
        fun start(context: Context, url: String) {
            Intent(context, QuestionnaireActivity::class.java).apply {
                putExtra("url", url)
            }.let { context.startActivity(it) }
            // Every activity tracked by ActivityStack is finished after the questionnaire starts.
            ActivityStack.getInstance().finishAll()
        }
    }
}
