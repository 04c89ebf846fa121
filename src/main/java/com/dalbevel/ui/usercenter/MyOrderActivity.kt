/*
 * Opens the web page given in the "url" extra, which start sets, and exposes a bridge the page
 * calls to leave. Each bridge method posts LiveEventBus events for the home screen (tab index,
 * store, list refreshes) and then closes this screen on the UI thread. Back always finishes
 * directly, without stepping through web history.
 */
package com.dalbevel.ui.usercenter

import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewActivity
import com.dalbevel.order.OrderUrls

class MyOrderActivity:WebViewActivity(){

    /**
     * If the extra is missing, the URL is an empty string.
     */
    override val webUrl: String get() = intent.getStringExtra("url") ?: ""

    override val jsInterface: OrderBridge get() = OrderBridge()

    override fun onBackPressed() {
        finish()
    }

    inner class OrderBridge:WebJsBridge(this@MyOrderActivity){

        @JavascriptInterface
        override fun goBack() {
            this@MyOrderActivity.runOnUiThread {
                // Both branches post tab 4: one when the current URL contains the order-list page,
                // the other when it contains OrderUrls.url. Any other URL only closes the screen.
                when {
                    binding.webView.url.orEmpty().contains("https://wap.school.example/pages/MyOrder/MyOrder") -> {
                        LiveEventBus.get<Any>("home_navigation_tab")
                            .post(4)
                    }

                    binding.webView.url.orEmpty().indexOf(OrderUrls.url) != -1 -> {
                        LiveEventBus.get<Any>("home_navigation_tab")
                            .post(4)
                    }
                }
                finishActivity()
            }
        }

        @JavascriptInterface
        fun goShopping() {
            this@MyOrderActivity.runOnUiThread {
                LiveEventBus.get<Any>("course_store")
                    .post(true)
                finishActivity()
            }
        }

        @JavascriptInterface
        fun goToListen() {
            this@MyOrderActivity.runOnUiThread {
                LiveEventBus.get<Any>("refresh_course_list")
                    .post(true)
                LiveEventBus.get<Any>("refresh_course_plan_list")
                    .post(true)
                // Tab 0 is posted after both refresh events, so the lists have already been asked
                // to reload when the tab switches.
                LiveEventBus.get<Any>("home_navigation_tab")
                    .post(0)
                finishActivity()
            }
        }
    }

    companion object{

        /**
         * Puts url, title and white into the intent under keys with the same names; webUrl reads
         * the "url" extra back.
         */
        fun start(context: Context,url:String,title:String,white:Boolean){
            val intent=Intent(context,MyOrderActivity::class.java)
            intent.putExtra("url",url)
            intent.putExtra("title",title)
            intent.putExtra("white",white)
            context.startActivity(intent)
        }

    }
}
