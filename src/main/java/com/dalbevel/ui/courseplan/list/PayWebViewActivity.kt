/*
 * Opens a web page through the shared web view activity and exposes a bridge whose goBack closes
 * the page. When leaving an order page, goBack also asks the home screen to switch to tab 4. Every
 * finish posts an event that refreshes the course plan list.
 */
package com.dalbevel.ui.courseplan.list

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.utils.LogUtils
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewActivity
import com.dalbevel.order.OrderUrls

open class PayWebViewActivity : WebViewActivity() {
    override val jsInterface: Any get() {
        return JsBridge()
    }

    override fun finish() {
        super.finish()
        LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
    }

    inner class JsBridge : WebJsBridge(this@PayWebViewActivity) {
        @JavascriptInterface
        override fun goBack() {
            LogUtils.log("jdoe goBack")
            // Runs on the UI thread because JavaScript interface calls arrive on a WebView
            // background thread.
            this@PayWebViewActivity.runOnUiThread {
                if (binding.webView.url.orEmpty().startsWith("https://wap.shop.example/pages/MyOrder/MyOrder")) {
                    LiveEventBus.get<Any>("home_navigation_tab").post(4)
                } else if (binding.webView.url.orEmpty().indexOf(OrderUrls.url) != -1) {
                    LiveEventBus.get<Any>("home_navigation_tab").post(4)
                }
                finishActivity()
            }
        }
    }

    companion object PayWebViewLauncher {
        /**
         * Passes the url and the white flag as intent extras.
         */
        fun start(context: Context, url: String, white: Boolean = false) {
            val intent = Intent(context, PayWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("white", white)
            context.startActivity(intent)
        }
    }
}
