/*
 * Hosts the registration web page and turns its callbacks into either closing the screen or a
 * token login. The page passes a token through getToken, which is kept in webToken. handleBack is
 * reached from the back key and from the page's ignore and complete callbacks; it logs in with
 * that token when one is present and otherwise finishes. Login failures arrive through the view
 * model's loginError and are routed by code in handleRegisterError. The base web activity takes
 * its views, URL and title from the overridden properties.
 */
package com.dalbevel.ui.login

import android.view.ViewStub
import android.webkit.JavascriptInterface
import android.widget.TextView
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebBinding
import com.zenvaro.widget.StateHeadLayout
import com.dalbevel.base.BaseWebActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.ui.splash.AdvertActivity
import com.dalbevel.ui.splash.AgreementActivity
import com.dalbevel.utils.ChannelUtils
import com.dalbevel.utils.QuestionnaireNavigator
import com.dalbevel.widget.CustomWebView
import common.ui.toast.ToastUtils

class RegisterActivity : BaseWebActivity<WebBinding, LoginViewModel>() {

    /**
     * Stays null until the page calls getToken, and each later call replaces the value.
     */
    private var webToken: String? = null

    private fun handleRegisterError(error: ApiException) {
        // Dismisses the loading dialog shown by handleBack or by the retry button before choosing
        // what to do with the error code.
        LoadingManager.dismiss()
        when (error.code) {
            -10003 -> AdvertActivity.start(this, viewModel.advert)
            -100010 -> {
                val builder = MessageDialog.MessageDialogBuilder(this)
                builder.setTitleRes(R.string.login_tip)
                builder.setMessage(error.message)
                builder.setNegativeButtonRes(R.string.cancelBtn) { _, _ -> finish() }
                // Retry shows the loading dialog again and calls updateHdLogin; any failure comes
                // back into this same handler through loginError.
                builder.setPositiveButtonRes(R.string.retry) { _, _ ->
                    LoadingManager.show(this).show()
                    viewModel.updateHdLogin()
                }
                builder.create().show()
            }

            -10001 -> QuestionnaireNavigator.openQuestionnaireOrMain(this)

            else -> ToastUtils.showToast(error.msg)
        }
    }

    private fun handleBack() {
        val token = webToken
        // A null or empty token means no account is available yet, so the screen simply closes.
        // Otherwise a token login starts, with a loading dialog shown until an error dismisses it.
        if (token.isNullOrEmpty()) {
            finish()
        } else {
            LoadingManager.show(this).show()
            viewModel.tokenLogin(token)
        }
    }

    override fun initView() {
        super.initView()
        viewModel.loginError.observe(this) { handleRegisterError(it) }
    }

    /**
     * Back goes through the token check, so once the page has supplied a token, back logs the user
     * in instead of leaving the screen.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override val jsInterface: RegisterJsBridge get() {
        return RegisterJsBridge()
    }

    override val stateLayout: StateHeadLayout get() {
        return binding.headLayout
    }

    override val webUrl: String
        get() {
            val channel = ChannelUtils.getStoredChannelName() ?: ChannelUtils.getChannel()
            return "https://wap.study-site.example/pages/Register/Register?isApp=1&sourcechannel=$channel"
        }

    override val titleView: TextView
        get() = binding.headLayout.getTitleTv()

    override val errorStub: ViewStub
        get() = binding.viewStub.viewStub!!

    override val webView: CustomWebView get() {
        return binding.webView
    }

    override fun getPageTitle(): String {
        return "注册"
    }

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    inner class RegisterJsBridge {
        @JavascriptInterface
        fun getToken(webToken: String) {
            // Only this method sets webToken, and it writes the field directly, without posting to
            // the UI thread.
            this@RegisterActivity.webToken = webToken
        }

        @JavascriptInterface
        fun improveInformationIgnored() {
            // Both ignoring and completing go through handleBack, so the outcome depends only on
            // whether a token has been received.
            runOnUiThread { handleBack() }
        }

        @JavascriptInterface
        fun registeredCompleted() {
            runOnUiThread { handleBack() }
        }

        @JavascriptInterface
        fun showPrivacyPolicy() {
            runOnUiThread {
                // The boolean chooses which document opens: false here, true in showUserAgreement.
                AgreementActivity.start(
                    this@RegisterActivity,
                    false
                )
            }
        }

        @JavascriptInterface
        fun showUserAgreement() {
            runOnUiThread {
                AgreementActivity.start(
                    this@RegisterActivity,
                    true
                )
            }
        }
    }
}
