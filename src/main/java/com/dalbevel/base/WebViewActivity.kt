/*
 * Shows a URL in a web screen. start() packs the url and a white flag into the Intent extras, and
 * the overrides read them back when the base class asks for them. The white flag selects immersive
 * mode, a missing url becomes an empty string, and every view handed to the base class comes from
 * the web_view2 binding.
 */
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

    override fun getLayoutId(): Int = R.layout.web_view2

    override val webUrl: String get() {
        return intent.getStringExtra("url") ?: ""
    }

    /**
     * Each read of this property builds a new bridge bound to this activity.
     */
    override val jsInterface: Any get() {
        return WebJsBridge(this)
    }

    override val stateLayout: StateConstraintLayout get() {
        return binding.contentLayout
    }

    override val errorStub: ViewStub? get() {
        return binding.errorStub.viewStub
    }

    override val webView: CustomWebView get() {
        return binding.webView
    }
}
