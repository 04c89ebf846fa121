package com.dalbevel.base

import android.content.Context
import android.content.Intent
import android.view.ViewStub
import android.widget.TextView
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebBinding
import com.zenvaro.widget.StateHeadLayout
import com.dalbevel.widget.CustomWebView

open class WebViewHeadActivity : BaseWebActivity<WebBinding, BaseViewModel>() {

    companion object {
        fun start(
            context: Context,
            url: String,
            title: String,
            white: Boolean = false
        ) {
            val starter = Intent(context, WebViewHeadActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("white", white)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view_head
    }

    override fun getWebUrl(): String {
        return intent.getStringExtra("url") ?: ""
    }

    override fun getStateLayout(): StateHeadLayout {
        return binding.headLayout
    }

    override fun getWebView(): CustomWebView {
        return binding.webView
    }

    override fun getJsInterface(): Any {
        return WebJsBridge(this)
    }

    override fun getPageTitle(): String {
        return intent.getStringExtra("title") ?: ""
    }

    override fun getTitleView(): TextView? {
        return binding.headLayout.getTitleTv()
    }

    override fun getErrorStub(): ViewStub? {
        return binding.viewStub.viewStub
    }

    override fun needImmersive(): Boolean {
        return intent.getBooleanExtra("white", false)
    }

    override fun onPostInit() {
        if (needImmersive()) {
            binding.flag = true
        }
    }
}
