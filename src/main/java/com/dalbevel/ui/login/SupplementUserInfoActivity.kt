/*
 * Shows a web page where the user completes their profile, and handles the page's JavaScript
 * callbacks on the UI thread. The fromType extra decides where leaving goes. A value of 1, set by
 * startForResult, returns RESULT_OK to the calling fragment and finishes. A value of 0, set by
 * start, opens the passed advert or else the questionnaire or main screen.
 */
package com.dalbevel.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.zenvaro.utils.ActivityStack
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewActivity
import com.dalbevel.model.Advert
import com.dalbevel.ui.splash.AdvertActivity
import com.dalbevel.ui.splash.AgreementActivity
import com.dalbevel.utils.QuestionnaireNavigator
import com.dalbevel.utils.UserUtils

class SupplementUserInfoActivity : WebViewActivity() {

    /**
     * Defaults to 0 when the extra is absent, so only startForResult launches take the
     * finish-with-result branch of onBackPressed.
     */
    private var fromType = 0

    override val webUrl: String
        get() = "https://wap.lessons.example/pages/PerfectInfo/PerfectInfo?isApp=1"

    /**
     * The getter builds a new JsBridge on each read.
     */
    override val jsInterface: JsBridge
        get() = JsBridge()

    override fun initView() {
        // Read before super.initView() so the value is in place before the base class sets up the
        // page.
        fromType = intent.getIntExtra("fromType", 0)
        super.initView()
    }

    private fun openAdvertOrMain() {
        // Only start puts this extra, and it may be null, in which case the questionnaire or main
        // route is taken.
        val advert = intent.getParcelableExtra<Advert>("advert")
        if (advert != null) {
            AdvertActivity.start(this, advert)
        } else {
            QuestionnaireNavigator.openQuestionnaireOrMain(this)
        }
    }

    inner class JsBridge : WebJsBridge(this@SupplementUserInfoActivity) {

        @JavascriptInterface
        fun improveInformationCompleted(token: String) {
            // WebView calls JavascriptInterface methods off the main thread, so each bridge method
            // hops to the UI thread before touching user data or navigation.
            runOnUiThread {
                //完善信息完成
                val user = UserUtils.instance.requireUser().apply {
                    mobilebind = 1
                    isneedperfect = 0
                }
                UserUtils.instance.setUser(user)
                onBackPressed()
            }
        }

        @JavascriptInterface
        fun improveInformationIgnored() {
            //完善信息忽略
            runOnUiThread {
                onBackPressed()
            }
        }

        @JavascriptInterface
        fun showPrivacyPolicy() {
            //隐私政策
            runOnUiThread {
                AgreementActivity.start(this@SupplementUserInfoActivity, false)
            }
        }

        @JavascriptInterface
        fun showUserAgreement() {
            //用户协议
            runOnUiThread {
                AgreementActivity.start(this@SupplementUserInfoActivity, true)
            }
        }
    }

    override fun onBackPressed() {
        // With fromType 1, completing and ignoring both report RESULT_OK.
        if (fromType == 1) {
            setResult(RESULT_OK)
            finish()
        } else {
            openAdvertOrMain()
        }
    }

    override fun needImmersive() = true

    companion object {

        fun startForResult(
            activity: Activity,
            fragment: Fragment,
            requestCode: Int
        ) {
            val intent = Intent(activity, SupplementUserInfoActivity::class.java)
            intent.putExtra("fromType", 1)
            // Started through the fragment so the result is delivered to that fragment's
            // onActivityResult with requestCode.
            fragment.startActivityForResult(intent, requestCode)
        }

        fun start(
            context: Context,
            advert: Advert?
        ) {
            val intent = Intent(context, SupplementUserInfoActivity::class.java)
            intent.putExtra("fromType", 0)
            intent.putExtra("advert", advert)
            context.startActivity(intent)
            // Finishes the activities tracked by ActivityStack right after the launch request, so
            // this screen moves on to the advert or main flow rather than back to the caller.
            ActivityStack.getInstance().finishAll()
        }
    }
}
