package com.dalbevel.ui.login

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.zenvaro.http.exception.ApiException
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.ui.splash.AdvertActivity
import com.dalbevel.ui.splash.SplashActivity
import com.dalbevel.utils.QuestionnaireNavigator
import common.ui.toast.ToastUtils
import org.json.JSONObject

/**
 * One-key login: the carrier SDK gives an access token for the device's number, and the server
 * logs in by it (loginByAccessToken). An unregistered number goes to the auto-register page with
 * the token. When no token can be had, the login page opens, unless it is the caller.
 */
class OneKeyLoginUtils(private val activity: Activity, private val fromLogin: Boolean = false) {

    fun startOneKeyLogin() {
        helper = PhoneNumberAuthHelper.getInstance(activity, object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
                val json = JSONObject(ret)
                if (json.optString("code") != ResultCode.CODE_SUCCESS) return
                login(json.optString("token"))
            }

            override fun onTokenFailed(ret: String) {
                release()
                if (fromLogin) {
                    ToastUtils.showError(JSONObject(ret).optString("msg"))
                } else {
                    LoginActivity.start(activity)
                    if (activity is SplashActivity) activity.finish()
                }
            }
        })
        helper?.getLoginToken(activity, 5000)
    }

    private fun login(accessToken: String) {
        val viewModel = ViewModelProvider(activity as ViewModelStoreOwner)[LoginViewModel::class.java]
        LoadingManager.show(activity).show("登录中")
        viewModel.oneKeyLogin(accessToken) { e: ApiException ->
            activity.runOnUiThread {
                LoadingManager.dismiss()
                release()
                when (e.code) {
                    -10003 -> AdvertActivity.start(activity, viewModel.advert)
                    -10001 -> QuestionnaireNavigator.openQuestionnaireOrMain(activity)
                    -10005 -> SupplementUserInfoActivity.start(activity, viewModel.advert)
                    -10006 -> PhoneAutoRegisterActivity.launcher.startWithAccessToken(activity, accessToken)
                    else -> {
                        ToastUtils.showError(e.msg)
                        if (!fromLogin) LoginActivity.start(activity)
                    }
                }
            }
        }
    }

    companion object {
        private var helper: PhoneNumberAuthHelper? = null

        fun release() {
            helper?.quitLoginPage()
            helper?.setAuthListenerNull()
            helper = null
        }
    }
}
