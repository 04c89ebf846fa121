/*
 * Handles an expired login. It marks itself as shown, restarts or stops the download service,
 * clears the stored login and posts "token_invalid" on the event bus. It then shows a dialog whose
 * confirm button opens the login screen. Its flag makes ShutdownActivity finish without showing
 * anything and is cleared in onDestroy; back presses are ignored.
 */
package com.dalbevel.ui.main

import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.BaseEmptyBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.ui.login.LoginActivity
import com.dalbevel.utils.UserUtils

class TokenInvalidActivity : BaseBindingActivity<BaseEmptyBinding, BaseViewModel>() {

    companion object {
        private var tokenInvalidShown = false

        fun isTokenInvalidShown(): Boolean = tokenInvalidShown
    }

    override fun getLayoutId(): Int = R.layout.activity_empty

    override fun initView() {
        showTokenInvalidDialog()
    }

    private fun showTokenInvalidDialog() {
        tokenInvalidShown = true
        DownloadUtils.restartOrStopService(this)
        // 清除登录信息
        UserUtils.instance.logout()
        // Posted after logout, so observers already see the user logged out.
        LiveEventBus.get<Boolean>("token_invalid").post(true)

        MessageDialog.MessageDialogBuilder(this)
            .setTitle("登录过期")
            .setMessage("登录过期，请重新登录")
            .setPositiveButtonRes(R.string.confirm) { _, _ ->
                LoginActivity.start(this@TokenInvalidActivity)
            }
            .create().show()
    }

    override fun onBackPressed() {
        // Disable back press
    }

    override fun onDestroy() {
        super.onDestroy()
        tokenInvalidShown = false
    }
}
