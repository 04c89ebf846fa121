/*
 * Shows the exam history page and lets flags on the bridge decide what back does.
 */
package com.dalbevel.ui.usercenter

import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewActivity

class TestActivity:WebViewActivity(){

    /**
     * This is a stored property, so every call to onBackPressed reads closeOnBack and backUrl from
     * the same instance.
     */
    override val jsInterface: WebJsBridge = WebJsBridge(this)

    override val webUrl: String get() = "https://exam.school.example/history"

    override fun onBackPressed() {

        // closeOnBack wins first. If backUrl is null or empty, back uses WebView history and
        // finishes when there is none. Otherwise the page's backUrl is loaded.
        when{
            jsInterface.closeOnBack ->{
                finish()
            }

            jsInterface.backUrl.isNullOrEmpty() ->{
                if(binding.webView.canGoBack()){
                   binding.webView.goBack()
                }else{
                    finish()
                }
            }

            else->{
                webViewDelegate.loadUrlOrOrigin(jsInterface.backUrl)
            }
        }

    }

}
