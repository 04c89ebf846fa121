/*
 * Shows one of two agreement pages in BaseWebActivity2, supplying its header layout, title view
 * and web view from the binding. The boolean "useAgreement" extra chooses both the title and the
 * URL, so the two always match. Opening slides the page in from the right, and finish replaces the
 * exit animation. The Launcher requires an Activity context.
 */
package com.dalbevel.ui.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebViewBinding
import com.zenvaro.widget.AndroidWebView
import com.zenvaro.widget.StateHeadLayout
import com.dalbevel.base.BaseViewModel
import com.dalbevel.base.BaseWebActivity2

class AgreementActivity : BaseWebActivity2<WebViewBinding, BaseViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.web_view
    }

    override fun needImmersive(): Boolean {
        return true
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override val stateLayout: StateHeadLayout get() {
        return binding.headLayout
    }

    override fun getPageTitle(): String {
        // getBoolean defaults to true only when extras exist. If extras are null, the comparison
        // fails and the privacy page is chosen, so an intent with no extras at all shows the
        // privacy agreement.
        return if (intent.extras?.getBoolean("useAgreement", true) == true) {
            "用户使用协议"
        } else {
            "隐私协议"
        }
    }

    override fun initExtras() {
        // Set during extra handling so the layout's full-screen binding applies before the page
        // shows.
        binding.fullScreen = true
    }

    override val url: String get() {
        return if (intent.extras?.getBoolean("useAgreement", true) == true) {
            "https://cms.agreement.example/article/detail?article_id=646"
        } else {
            "https://cms.agreement.example/article/detail?article_id=657"
        }
    }

    override val titleView: TextView get() {
        return binding.headLayout.titleTv
    }

    override val webView: AndroidWebView get() {
        return binding.webView
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the supplied animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.gy_none, R.anim.gy_slide_none)
    }

    companion object Launcher {
        fun start(context: Context, useAgreement: Boolean) {
            Intent(context, AgreementActivity::class.java).apply {
                putExtra("useAgreement", useAgreement)
            }.let { context.startActivity(it) }
            (context as Activity).run {
                overridePendingTransition(R.anim.gy_slide_right_in, R.anim.gy_none)
            }
        }
    }
}
