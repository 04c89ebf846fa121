/*
 * Web screen with a head bar, started through start with url, title and white extras. It hands
 * BaseWebActivity the binding's head layout, web view, title view, document stub and a
 * WebJsBridge, and turns the white extra into the immersive setting.
 */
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
            // Without FLAG_ACTIVITY_NEW_TASK this needs an Activity context to start.
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view_head
    }

    override val webUrl: String get() {
        // A missing url extra yields an empty string.
        return intent.getStringExtra("url") ?: ""
    }

    override val stateLayout: StateHeadLayout get() {
        return binding.headLayout
    }

    override val webView: CustomWebView get() {
        return binding.webView
    }

    override val jsInterface: Any get() {
        // Each read of this getter creates a new bridge instance.
        return WebJsBridge(this)
    }

    override fun getPageTitle(): String {
        return intent.getStringExtra("title") ?: ""
    }

    override val titleView: TextView? get() {
        return binding.headLayout.getTitleTv()
    }

    override val errorStub: ViewStub? get() {
        // Stub from the included layout, used to inflate the document view on demand.
        return binding.viewStub.viewStub
    }

    override fun needImmersive(): Boolean {
        // The white extra doubles as the immersive switch read by BaseBindingActivity.onCreate.
        return intent.getBooleanExtra("white", false)
    }

    override fun onPostInit() {
        if (needImmersive()) {
            // Sets the binding flag only for immersive (white) screens.
            binding.setFlag(true)
        }
    }
}
