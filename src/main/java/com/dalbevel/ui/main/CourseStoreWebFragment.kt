/*
 * Hosts a course store page in a WebView and lets its JavaScript drive native navigation. The page
 * URL carries the user's grade code and type. On devices where isDeviceTypeSet() is true the URL
 * is empty and a fixed notice view is shown instead. The page reloads through refreshWebView,
 * which the "course_store" bus event and each bridge call except onWebReturn trigger. Bus events
 * posted from the bridge ask other screens to refresh course lists or switch the home tab.
 */
package com.dalbevel.ui.main

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.webkit.JavascriptInterface
import androidx.databinding.DataBindingUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LessonHeaderBinding
import com.zenvaro.dalbevel.binding.WebStatusBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.widget.StateConstraintLayout
import com.dalbevel.base.BaseViewModel
import com.dalbevel.base.BaseWebFragment
import com.dalbevel.base.WebJsBridge
import com.dalbevel.model.WebReturnData
import com.dalbevel.ui.usercenter.MyOrderActivity
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.CustomWebView

class CourseStoreWebFragment : BaseWebFragment<WebStatusBinding, BaseViewModel>() {
    /**
     * This is a getter, so every read builds a new bridge whose constructor calls
     * requireActivity(), which throws if the fragment is not attached.
     */
    override val javascriptInterface: CourseStoreJsBridge
        get() = CourseStoreJsBridge()

    override fun initView() {
        super.initView()
        DeviceUtils.instance.run {
            // On these devices a title and a notice take the place of the store; the url getter
            // also returns an empty string for them.
            if (isDeviceTypeSet()) {
                binding.titleText.visibility = View.VISIBLE
                val body: LessonHeaderBinding = DataBindingUtil.inflate(layoutInflater, R.layout.lesson_header, null, false)
                body.titleView.text = "封闭学习环境下暂时无法浏览视频资源商店\n请用其他设备登录网站查看\n网址：https://www.lessons.example"
                binding.rootLayout.setCustomView(body.root)
            }

            if (isSpecialPad()) {
                binding.statusBar.visibility = View.GONE
            }
        }

    }

    fun refreshWebView() {
        // url is a getter, so each reload rebuilds the address from the current user's grade.
        webViewDelegate.loadUrl(url)
    }

    override fun initData() {
        // Observed with this fragment as lifecycle owner; any posted value triggers a reload, and
        // the Boolean itself is ignored.
        LiveEventBus.get("course_store", Boolean::class.java).observe(this) {
            refreshWebView()
        }
    }

    override fun initExtras() {
        binding.run {
            // Keeps the content below the status bar plus a 48dp header.
            val headMargin =
                ScreenUtils.statusBarHeight(context) + ScreenUtils.dpToPx(
                    context,
                    48f
                )
            rootLayout.setHeadSafeMargin(headMargin)
        }
        // Registered with this fragment as owner, so the web view's back handling is only active
        // while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this, webViewDelegate.onBackPressedCallBack)
    }

    override val webView: CustomWebView
        get() = binding.webView

    override val stateLayout: StateConstraintLayout
        get() = binding.rootLayout

    override val viewStub: ViewStub?
        get() {
            val stub = binding.stateFlag.viewStub
            return stub
        }

    override fun getLayoutId(): Int {
        return R.layout.web_status
    }

    override val url: String
        get() = if (DeviceUtils.instance.isDeviceTypeSet())
            ""
        else
            "https://wap.lessons.example/pages/Grade/Grade?grade=${UserUtils.instance.requireUser().gradeCode}&gradeType=${UserUtils.instance.requireUser().gradeType}"

    inner class CourseStoreJsBridge : WebJsBridge(requireActivity()) {
        @JavascriptInterface
        fun goShopping() {
            // JavaScript interface methods are called off the main thread, so each view change and
            // bus post is moved to the UI thread.
            activity.runOnUiThread {
                refreshWebView()
            }
        }

        @JavascriptInterface
        fun goToListen() {
            activity.runOnUiThread {
                refreshWebView()
                LiveEventBus.get("refresh_course_list", Boolean::class.java).post(true)
                LiveEventBus.get("refresh_course_plan_list", Boolean::class.java).post(true)
                // Switches the home navigation to tab index 0 after asking both course lists to
                // refresh.
                LiveEventBus.get("home_navigation_tab", Int::class.java).post(0)
            }
        }

        @JavascriptInterface
        fun goToOrder() {
            activity.runOnUiThread {
                refreshWebView()
                startActivity(Intent(requireContext(), MyOrderActivity::class.java))
            }
        }

        @JavascriptInterface
        override fun goBack() {
            activity.runOnUiThread {
                refreshWebView()
                LiveEventBus.get("home_navigation_tab", Int::class.java).post(4)
            }
        }

        override fun onWebReturn(webReturnData: WebReturnData) {
            activity.runOnUiThread {
                // Only the "finishOrder" action is handled; any other action is ignored.
                if (webReturnData.action == "finishOrder") {
                    LiveEventBus.get("refresh_course_list", Boolean::class.java).post(true)
                    LiveEventBus.get("refresh_course_plan_list", Boolean::class.java).post(true)
                }
            }
        }
    }
}
