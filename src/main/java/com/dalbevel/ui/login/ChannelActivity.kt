/*
 * Shows the channel questionnaire page in a WebView and handles its script callbacks. Content
 * stays hidden until the page calls onSuccess, which shows it or, when offline, a toast and an
 * error view; onSubmit stores the current channel's blue or red code, chosen by the color, then
 * starts one-key login.
 */
package com.dalbevel.ui.login

import android.webkit.JavascriptInterface
import com.zenvaro.dalbevel.R
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.base.WebViewActivity
import com.dalbevel.utils.ChannelUtils
import com.dalbevel.utils.DefaultKv
import common.ui.toast.ToastUtils

class ChannelActivity : WebViewActivity(){
    override fun needImmersive() = true

    /**
     * Each read of this property builds a new bridge object.
     */
    override val jsInterface: JsBridge  get() = JsBridge()

    override val webUrl: String get() {
            binding.contentLayout.hideAll()
            return "https://wap.example/pages/Questionnaire/Questionnaire?sourcechannel="+ChannelUtils.getChannel()
    }


    inner class JsBridge{
        @JavascriptInterface
        fun onSubmit(color:String){
            // JavascriptInterface calls arrive off the main thread, so the work moves to the UI
            // thread.
            runOnUiThread {
               val channelName= ChannelUtils.getChannelList().firstOrNull {
                   it.channelName==ChannelUtils.getChannel()
                }

                channelName?.let {
                    // Any color other than blue picks the red code; if no channel matches, nothing
                    // is stored and login never starts.
                    DefaultKv.putString("channelName",if("blue"==color)it.blueChannelCode else it.redChannelCode)
                    OneKeyLoginUtils(this@ChannelActivity).startOneKeyLogin()
                }
            }
        }

        @JavascriptInterface
        fun onSuccess(){
            runOnUiThread {
                if (NetworkUtils.isNetworkConnected(this@ChannelActivity))
                    binding.contentLayout.showContent()
                else {
                    ToastUtils.show(R.string.net_error)
                    binding.contentLayout.showDefaultError()
                }
            }
        }
    }
}
