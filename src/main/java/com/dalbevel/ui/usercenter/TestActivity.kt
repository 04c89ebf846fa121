package com.dalbevel.ui.usercenter

import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewActivity

class TestActivity:WebViewActivity(){

    /**
     * This is kept as a field so onBackPressed reads the same bridge instance the page updates.
     */
    private val jsInterface:WebJsBridge=WebJsBridge(this)

    override fun getWebUrl(): String  = "https://exam.school.example/history"

    override fun getJsInterface(): WebJsBridge = jsInterface

    override fun onBackPressed() {

        // The close flag takes priority over backUrl. Without a backUrl, back uses web history and
        // closes when there is none.
        when{
            jsInterface.isCloseOnBack ->{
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
                webViewDelegate.loadUrl(jsInterface.backUrl)
            }
        }

    }

}
