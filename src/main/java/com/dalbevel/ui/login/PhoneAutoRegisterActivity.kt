/*
 * Hosts a web page where a new user fills in profile details, then logs the user in with a token
 * that the page supplies. The Launcher builds the Intent with either an access token (fromType 1)
 * or a phone number and SMS code. initData reads those extras, and webUrl places them in the
 * page's query string. The page calls back through PhoneJsBridge, whose methods move onto the UI
 * thread; completion leads to loginByToken, and failures come back through
 * LoginViewModel.loginError, which routes by error code. getToken has to run before
 * registeredCompleted, because the latter reads the lateinit token.
 */
package com.dalbevel.ui.login

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.lifecycle.ViewModelProvider
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.LogUtils
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.ui.splash.AdvertActivity
import com.dalbevel.ui.splash.AgreementActivity
import com.dalbevel.utils.ChannelUtils
import com.dalbevel.utils.QuestionnaireNavigator
import common.ui.toast.ToastUtils

class PhoneAutoRegisterActivity : WebViewHeadActivity() {
    companion object {
        @JvmField
        val launcher = Launcher()
    }

    // 1 = opened with an access token, otherwise with phone and sms code
    private var fromType: Int? = null

    private var accessToken: String? = null

    /**
     * Only the page's getToken callback sets this. Reading it in registeredCompleted before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var token: String

    private var phone: String? = null

    private var code: String? = null

    private lateinit var loginViewModel: LoginViewModel

    /**
     * A new bridge object is created on every read. It is an inner class so its callbacks can
     * reach this activity's fields and methods.
     */
    override val jsInterface: PhoneJsBridge get() {
        return PhoneJsBridge()
    }

    override fun initData() {
        super.initData()
        // A missing extra defaults to 0, which takes the phone-and-code branch below.
        fromType = intent.getIntExtra("fromType", 0)
        if (fromType == 1) {
            accessToken = intent.getStringExtra("accessToken")
        } else {
            phone = intent.getStringExtra("phone")
            code = intent.getStringExtra("code")
        }
        loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        // Every error first dismisses the loading dialog opened by loginByToken and releases
        // one-key login. Codes -10003 and -10001 then open the next screen, and any other code
        // shows its message as a toast.
        loginViewModel.loginError.observe(this) { it: ApiException ->
            LoadingManager.dismiss()
            OneKeyLoginUtils.release()
            when (it.code) {
                -10003 -> AdvertActivity.start(this, loginViewModel.advert)

                -10001 -> QuestionnaireNavigator.openQuestionnaireOrMain(this)

                else -> ToastUtils.showToast(it.msg)
            }
        }
    }

    /**
     * Back always closes the activity without attempting a token login, unlike RegisterActivity,
     * which logs in on back once it holds a token.
     */
    override fun onBackPressed() {
        finish()
    }

    override val webUrl: String get() {
        // Uses the stored channel name, falling back to ChannelUtils.getChannel() only when that
        // is null.
        val channel = ChannelUtils.getStoredChannelName() ?: ChannelUtils.getChannel()
        // Values are inserted into the query string as they are, with no encoding step here.
        return when (fromType) {
            1 -> {
                "https://wap.study-site.example/pages/PerfectInfo/PerfectInfo?isApp=1&isregister=1&accessToken=${accessToken}&sourcechannel=$channel"
            }

            else -> {
                "https://wap.study-site.example/pages/PerfectInfo/PerfectInfo?isApp=1&isregister=1&phone=${phone}&phoneCode=$code&sourcechannel=$channel"
            }
        }
    }

    override fun getPageTitle(): String = "完善信息"

    inner class PhoneJsBridge : WebJsBridge(this@PhoneAutoRegisterActivity) {
        @JavascriptInterface
        override fun goApp(s: String?) {
            // JavascriptInterface methods are called on a WebView background thread, so each
            // callback posts to the UI thread before it touches the activity.
            runOnUiThread {
                LogUtils.log("goApp$s")
                // parseWebData may return null. Only the "pressBackToClose" action is acted on,
                // and every other action is ignored.
                parseWebData(s)?.let {
                    if (it.action == "pressBackToClose") {
                        runOnUiThread {
                            finishActivity()
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        fun registeredCompleted() {
            runOnUiThread {
                // Logs in with the token stored earlier by getToken, not with a value passed in by
                // the page.
                loginByToken(token)
            }
        }

        @JavascriptInterface
        fun getToken(webToken: String) {
            runOnUiThread {
                // The assignment runs on the UI thread, so a registeredCompleted posted after it
                // sees the new value.
                this@PhoneAutoRegisterActivity.token = webToken
            }
        }

        @JavascriptInterface
        fun showPrivacyPolicy() {
            runOnUiThread {
                // The boolean chooses which document opens: false here, true in showUserAgreement.
                AgreementActivity.start(this@PhoneAutoRegisterActivity, false)
            }
        }

        @JavascriptInterface
        fun showUserAgreement() {
            runOnUiThread {
                AgreementActivity.start(this@PhoneAutoRegisterActivity, true)
            }
        }

        @JavascriptInterface
        override fun goBack() {
            runOnUiThread { finishActivity() }
        }

        @JavascriptInterface
        fun improveInformationCompleted(token: String) {
            LogUtils.log("improveInformationCompleted  $token")
            runOnUiThread {
                loginByToken(token)
            }
        }

        @JavascriptInterface
        fun improveInformationIgnored() {
            runOnUiThread { finishActivity() }
        }
    }

    /**
     * ViewModelProvider(this) returns the same activity-scoped LoginViewModel that initData
     * observes, so failures from tokenLogin reach the loginError handler there. The loading dialog
     * stays up until that handler dismisses it.
     */
    private fun loginByToken(token: String) {
        val loginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        LoadingManager.show(this).show()
        loginViewModel.tokenLogin(token)
    }

    class Launcher {
        fun startWithAccessToken(context: Context?, accessToken: String) {
            val intent = Intent(context, PhoneAutoRegisterActivity::class.java)
            intent.putExtra("fromType", 1)
            intent.putExtra("accessToken", accessToken)
            // When context is null, no activity is started.
            context?.startActivity(intent)
        }

        fun startPhoneRegister(context: Context, phone: String, code: String) {
            val intent = Intent(context, PhoneAutoRegisterActivity::class.java)
            // fromType 0 selects the phone-and-code branch in initData and webUrl.
            intent.putExtra("fromType", 0)
            intent.putExtra("phone", phone)
            intent.putExtra("code", code)
            context.startActivity(intent)
        }
    }
}
