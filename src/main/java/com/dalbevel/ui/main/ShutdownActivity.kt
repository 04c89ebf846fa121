/*
 * Shows a rest reminder that only its confirm button can close; confirming schedules a shutdown
 * through MainApplication and finishes the activity. It gives way to TokenInvalidActivity: if that
 * dialog is showing, this activity finishes at once and shows nothing. The companion flag is set
 * while the reminder is up and cleared in onDestroy.
 */
package com.dalbevel.ui.main

import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.BaseEmptyBinding
import com.dalbevel.MainApplication
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel
import com.dalbevel.dialog.MessageDialog

class ShutdownActivity : BaseBindingActivity<BaseEmptyBinding, BaseViewModel>() {

    companion object {
        /**
         * Shared by all instances and exposed read-only through isShutdownShown().
         */
        private var shutdownShown = false

        fun isShutdownShown(): Boolean = shutdownShown
    }

    override fun getLayoutId(): Int = R.layout.activity_empty

    override fun initView() {
        // Token invalid dialog is already showing
        if (TokenInvalidActivity.isTokenInvalidShown()) {
            finish()
            return
        }

        shutdownShown = true
        showShutdownDialog()
    }

    private fun showShutdownDialog() {
        MessageDialog.MessageDialogBuilder(this)
            .setTitle("温馨提示")
            .setMessage("连续长时间学习会影响学习效率，盒子也累了，拔下电源、休息10分钟吧~")
            .setPositiveButtonRes(R.string.confirm) { _, _ ->
                MainApplication.scheduleShutdown(1800000)
                this@ShutdownActivity.finish()
            }
            .create().show()
    }

    override fun onBackPressed() {
        // Disable back press
    }

    override fun onDestroy() {
        super.onDestroy()
        shutdownShown = false
    }
}
