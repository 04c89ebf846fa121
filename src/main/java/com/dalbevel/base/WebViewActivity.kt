package com.dalbevel.base

import android.content.Context
import android.content.Intent
import android.view.ViewStub
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.WebViewBinding2
import com.zenvaro.widget.StateConstraintLayout
import com.dalbevel.widget.CustomWebView

open class WebViewActivity : BaseWebActivity<WebViewBinding2, BaseViewModel>() {
    companion object {
        fun start(context: Context, url: String, white: Boolean = false) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("white", white)
            }
            context.startActivity(intent)
        }
    }

    override fun needImmersive(): Boolean {
        return intent.getBooleanExtra("white", false)
    }

    override val layoutId: Int
        get() = R.layout.web_view2

    override fun getWebUrl(): String {
        return intent.getStringExtra("url") ?: ""
    }

    override fun getJsInterface(): Any {
        return WebJsBridge(this)
    }

    override fun getStateLayout(): StateConstraintLayout {
        return binding.stateLayout
    }

    override fun getErrorStub(): ViewStub? {
        return binding.errorStub.viewStub
    }

    override fun getWebView(): CustomWebView {
        return binding.webView
    }
}
