/*
 * Hosts the points-mall web page in BaseWebActivity, with a header icon that opens the score rules
 * page. Page JavaScript calls JsBridge methods, which move onto the UI thread to send the user to
 * login, start a sign-in check, update the header and back handling, or return to the home tab.
 * Sign-in results from the view model show a result dialog or a toast. Outcomes treated as signed
 * in post on "sign_in_success", which this activity observes to call appSignOut() in the page.
 * isWebRoot, set by the page, decides what back does.
 */
package com.dalbevel.ui.sigin

import android.view.View
import android.view.ViewStub
import android.webkit.JavascriptInterface
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.widget.StateHeadLayout
import com.dalbevel.base.BaseWebActivity
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.ui.me.MeFragmentViewModel
import com.dalbevel.widget.CustomWebView
import common.ui.toast.ToastUtils

class SignInStoreActivity : BaseWebActivity<WebBinding, MeFragmentViewModel>() {
    /**
     * Starts true and changes only when the page calls clientJumpUrl with a non-null title.
     */
    private var isWebRoot = true

    override val titleView: TextView
        get() = binding.headLayout.titleTv

    override val errorStub: ViewStub
        get() = binding.viewStub.viewStub

    override val stateLayout: StateHeadLayout
        get() = binding.headLayout

    override val webView: CustomWebView
        get() = binding.webView

    override fun initView() {
        super.initView()
        binding.headLayout.addRightImage(applicationContext, R.mipmap.bg_right_image_score_rules,
            -1, 0x88FFFFFF.toInt(), ScreenUtils.dpToPx(applicationContext, 10f),
            null, ScreenUtils.dpToPx(applicationContext, 12f)
        )
        binding.headLayout.rightImage.setOnClickListener {
            WebViewHeadActivity.start(
                this,
                "https://wap.school-portal.example/pages/Mall/ScoreRules/ScoreRules",
                "积分规则"
            )
        }
    }

    override fun initData() {
        // On success, the dialog appears only if a value is present, but the success event is
        // posted either way.
        viewModel.signIn.observe(this) {
            if (it.isSuccess) {
                it.value?.let { value ->
                    SignInResultDialog.Builder(this).build().showResult(value)
                }
                LiveEventBus.get<Boolean>("sign_in_success").post(true)
            } else {
                when (it.error?.code) {
                    // These two codes show their own string and still post sign_in_success, as a
                    // success does. Any other code only toasts the error message, which may be
                    // null.
                    211002012 -> {
                        ToastUtils.show(getString(R.string.operation_slow))
                        LiveEventBus.get<Boolean>("sign_in_success").post(true)
                    }
                    211002001 -> {
                        ToastUtils.show(getString(R.string.sign_in_completed))
                        LiveEventBus.get<Boolean>("sign_in_success").post(true)
                    }
                    else -> {
                        ToastUtils.show(it.error?.message)
                    }
                }
            }
        }
        // Fires for every post on this channel, including the ones from the observer above, and
        // each time calls appSignOut() in the page.
        LiveEventBus.get("sign_in_success", Boolean::class.java).observe(this) { success ->
            binding.webView.loadUrl("javascript:appSignOut()")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_signin_store

    override fun onBackPressed() {
        if (isWebRoot) {
            finish()
        } else {
            // 网页不在首页时交给网页自己返回
            binding.webView.loadUrl("javascript:appGoBack()")
        }
    }

    override val webUrl: String
        get() = "https://wap.school-portal.example/pages/Mall/MallIndex/MallIndex?isApp=1"

    override fun getPageTitle(): String = "积分商城"

    override fun getViewModelClass(): Class<MeFragmentViewModel> = MeFragmentViewModel::class.java

    override val jsInterface: WebJsBridge
        get() = JsBridge()

    inner class JsBridge : WebJsBridge(this@SignInStoreActivity) {
        @JavascriptInterface
        fun loseToken() {
            // WebView calls JavascriptInterface methods on a background thread, so UI and
            // view-model work is posted to the main thread.
            runOnUiThread {
                goToLogin()
            }
        }

        @JavascriptInterface
        fun signIn() {
            runOnUiThread {
                viewModel.checkSignIn()
            }
        }

        @JavascriptInterface
        fun clientJumpUrl(title: String?, isRoot: Boolean) {
            runOnUiThread {
                // A null title makes the whole call a no-op, so isRoot and the rules icon stay as
                // they were.
                title?.let {
                    binding.headLayout.rightImage.visibility =
                        if (isRoot) View.VISIBLE else View.GONE
                    binding.headLayout.setTitleText(title)
                    isWebRoot = isRoot
                }
            }
        }

        @JavascriptInterface
        fun goToListen() {
            runOnUiThread {
                // Asks the course lists to refresh and selects home tab 0 before this activity
                // closes.
                LiveEventBus.get<Any>("refresh_course_list").post(true)
                LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
                LiveEventBus.get<Any>("home_navigation_tab").post(0)
                finishActivity()
            }
        }
    }
}
