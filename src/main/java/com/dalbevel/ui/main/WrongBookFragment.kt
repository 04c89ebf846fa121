/*
 * Shows a web page under a toolbar, or, on devices flagged by isSpecialPad, a fixed notice with an
 * empty url instead. One lazily created WebActionHandler bridge holds the page's closeOnBack and
 * backUrl. Those values decide how back presses are handled and whether refresh_wrong_book events
 * reload the page. The handler's goto_question action opens MyQuestionActivity. Back presses reach
 * the delegate's onBackPressedCallBack, which initExtras registers with the activity dispatcher
 * and wires to shouldInterceptBack.
 */
package com.dalbevel.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewStub

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LessonHeaderBinding
import com.zenvaro.dalbevel.binding.WebToolbarBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.widget.StateConstraintLayout
import com.dalbevel.base.BaseViewModel
import com.dalbevel.base.BaseWebFragment
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewDelegate
import com.dalbevel.model.WebReturnData
import com.dalbevel.ui.usercenter.MyQuestionActivity
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.widget.CustomWebView
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

class WrongBookFragment : BaseWebFragment<WebToolbarBinding, BaseViewModel>() {
    private var webHelper: WebJsBridge? = null

    override val stateLayout: StateConstraintLayout
        get() = binding.contentLayout

    override val viewStub: ViewStub?
        get() = binding.stubProxy.viewStub

    override val webView: CustomWebView
        get() = binding.webView

    override fun initView() {
        super.initView()
        // The safe margin keeps content below the status bar plus a 48dp toolbar height. For
        // example, a 24px status bar at density 2 gives 24 + 96 = 120px.
        binding.contentLayout.setHeadSafeMargin(ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 48F))
        // Unsupported devices get a notice instead of the web page
        if (DeviceUtils.instance.isSpecialPad()) {
            binding.statusBar.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            // The header is inflated with no parent so its root can be handed to setCustomView as
            // the notice content.
            val headerBinding = DataBindingUtil.inflate<ViewDataBinding>(
                layoutInflater, R.layout.lesson_header, null, false
            ) as LessonHeaderBinding
            headerBinding.titleView.text = "该设备暂时不支持浏览错题本\n请用其他设备查看\n网址：https://www.lessons.example"
            binding.contentLayout.setCustomView(headerBinding.root)
        }
    }

    fun goBack() {
        // Disabling the callback first lets onBackPressed skip it and reach the next handler
        // instead of re-entering shouldInterceptBack. Re-enabling it afterwards keeps later
        // presses intercepted.
        webViewDelegate.onBackPressedCallBack.isEnabled = false
        requireActivity().onBackPressed()
        webViewDelegate.onBackPressedCallBack.isEnabled = true
    }

    override val javascriptInterface: WebJsBridge get() {
        // Created once and kept, so initData and the back handling read closeOnBack and backUrl
        // from the same bridge.
        if (webHelper == null) {
            webHelper = WebActionHandler(requireActivity())
        }
        return webHelper!!
    }

    inner class WebActionHandler(act: Activity) : WebJsBridge(act) {

        override fun onWebReturn(webReturnData: WebReturnData) {
            // Only goto_question is acted on; any other action is ignored. The extra marks the
            // opened screen as coming from this page.
            if (webReturnData.action == "goto_question") {
                val intent = Intent(requireContext(), MyQuestionActivity::class.java)
                intent.putExtra("isWrongBookQuestion", true)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        // Observing with the fragment as lifecycle owner limits delivery to while the fragment is
        // active.
        LiveEventBus.get(
            "refresh_wrong_book", Boolean::class.java
        ).observe(this@WrongBookFragment) {
            // Reloads only when the bridge exists and reports closeOnBack; otherwise the event
            // is ignored.
            if (webHelper?.closeOnBack == true) {
                webViewDelegate.loadUrl("https://wrongbook.lessons.example/v3/wrongbook")
            }
        }
    }

    override fun initExtras() {
        // Passing the fragment as owner removes the callback when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, webViewDelegate.onBackPressedCallBack)

        webViewDelegate.setCallback(object : WebViewDelegate.WebViewCallback {
            // Returning true means the press was handled here. If closeOnBack is set, the fragment
            // leaves through goBack. If backUrl is null or empty, false lets default handling run.
            // Otherwise backUrl is appended to the site root, so "v3/list" loads root +
            // "/v3/list".
            override fun shouldInterceptBack(): Boolean {
                if (webHelper?.closeOnBack == true) {
                    goBack()
                } else if (webHelper?.backUrl.isNullOrEmpty()) {
                    return false
                } else {
                    webViewDelegate.loadUrl("https://wrongbook.lessons.example/${webHelper?.backUrl}")
                }
                return true
            }

            override fun onShowFileChooser3(
                callback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?
            ) {
                onShowFileChooser(callback!!)
            }
        })
    }

    override val url: String
        get() = if (DeviceUtils.instance.isSpecialPad()) "" else "https://wrongbook.lessons.example/v3/wrongbook"

    override fun getLayoutId(): Int {
        // This layout must supply contentLayout, stubProxy, webView, statusBar and titleText,
        // since the binding reads each of them.
        return R.layout.lesson_fragment_web
    }
}
