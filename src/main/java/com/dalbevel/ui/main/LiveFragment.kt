/*
 * Shows a web page of live sessions in a fragment and gives that page a JavaScript bridge for
 * opening a live classroom or starting a share. When the user presses back, shouldInterceptBack
 * checks the bridge: it either closes the screen or loads a fallback URL, and otherwise lets
 * normal handling run. Calls from the page are moved to the UI thread. shareLive stores the title,
 * URL and description in fragment fields, and showInviteDialog reads them once the user picks a
 * share target.
 */
package com.dalbevel.ui.main

import android.app.Activity
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.google.gson.Gson
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.StatusBarWebBinding
import com.zenvaro.utils.LogUtils
import com.dalbevel.base.BaseViewModel
import com.dalbevel.base.BaseWebFragment
import com.dalbevel.base.WebJsBridge
import com.dalbevel.base.WebViewDelegate
import com.dalbevel.model.LiveRoomInfo
import com.dalbevel.ui.usercenter.ShareDialog
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.ShareHelper
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import common.ui.toast.ToastUtils

class LiveFragment : BaseWebFragment<StatusBarWebBinding, BaseViewModel>() {

    /**
     * The bridge is created when javascriptInterface is first read. Until then it is null, so
     * shouldInterceptBack's safe calls fall through to false.
     */
    private var webInteraction: WebJsBridge? = null
    /**
     * Created by the first accepted shareLive call and kept after that.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * These three fields are set together in shareLive. Before that they are null, and null values
     * are what reach ShareHelper.
     */
    private var shareTitle: String? = null
    private var shareUrl: String? = null
    private var shareDescription: String? = null

    override val url get() = "https://wap.school.example/pages/Live/LiveList?isApp=1"

    override val webView get() = binding.webView

    override val viewStub get() = binding.errorStub.viewStub

    override val stateLayout get() = binding.contentLayout

    override fun getLayoutId() = R.layout.fragment_live

    override fun initView() {
        super.initView()
        if (DeviceUtils.instance.isSpecialPad()) {
            binding.statusBar.visibility = View.GONE
        }
    }

    /**
     * Turns the delegate's callback off so this back press skips shouldInterceptBack and goes to
     * the activity's own handling. It then turns the callback back on so later presses go to the
     * web view again.
     */
    fun handleBackPress() {
        webViewDelegate.onBackPressedCallBack.isEnabled = false
        requireActivity().onBackPressed()
        webViewDelegate.onBackPressedCallBack.isEnabled = true
    }

    override val javascriptInterface: WebJsBridge get() {
        // The Elvis operator returns the cached bridge if there is one; otherwise `also` stores
        // the new bridge, so every read returns the same instance.
        return webInteraction?:JsAndroidInteraction(requireActivity()).also {
            webInteraction = it
        }
    }

    override fun initExtras() {
        // The callback is registered with this fragment as its lifecycle owner, so the dispatcher
        // ties it to the fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this@LiveFragment, webViewDelegate.onBackPressedCallBack)
        webViewDelegate.setCallback(object : WebViewDelegate.WebViewCallback {
            override fun shouldInterceptBack(): Boolean {
                // closeOnBack is checked first. Returning true tells the delegate the press is
                // handled. For example, if closeOnBack is false and backUrl is null or empty, the
                // result is false and the default back behaviour runs.
                return if (webInteraction?.closeOnBack == true) {
                    handleBackPress()
                    true
                } else {
                    val backUrl = webInteraction?.backUrl
                    if (!backUrl.isNullOrEmpty()) {
                        webViewDelegate.loadUrl(backUrl)
                        true
                    } else {
                        false
                    }
                }
            }

            override fun onShowFileChooser3(
                valueCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ) {
                this@LiveFragment.onShowFileChooser(valueCallback!!)
            }
        })
    }

    /**
     * Positions 0 to 3 pick WeChat, Moments, QQ session and Qzone. Moments gets the title and
     * description joined as its title. Both QQ targets add a fixed logo image. Any other position
     * does nothing, and a null shareHelper skips the share.
     */
    fun showInviteDialog(order_sn: String?) {
        ShareDialog(requireContext()).showShare(order_sn) { position: Int ->
            when (position) {
                0 -> shareHelper?.shareWebpageToWeChat(shareTitle, shareUrl, shareDescription)
                1 -> shareHelper?.shareWebpageToMoments(
                    shareTitle + shareDescription,
                    shareUrl,
                    shareDescription
                )
                2 -> shareHelper?.shareToQqSession(
                    shareTitle,
                    shareUrl,
                    shareDescription,
                    "https://vip.school.example/images/common/logo_et_classroom.png"
                )
                3 -> shareHelper?.shareToQzone(
                    shareTitle,
                    shareUrl,
                    shareDescription,
                    "https://vip.school.example/images/common/logo_et_classroom.png"
                )
                else -> {
                }
            }
        }
    }

    /**
     * This is an inner class so it can reach the fragment's share fields and requireActivity.
     */
    inner class JsAndroidInteraction(act: Activity) : WebJsBridge(act) {
        @JavascriptInterface
        fun lookLive(params: String) {
            // JavascriptInterface methods are not called on the UI thread, so the room entry is
            // posted to it.
            requireActivity().runOnUiThread {
                LiveSDK.deployType = LPConstants.LPDeployType.Product
                // params must be JSON for LiveRoomInfo. Gson throws on malformed input, and here
                // that happens inside the posted runnable.
                val info: LiveRoomInfo = Gson().fromJson(params, LiveRoomInfo::class.java)
                LogUtils.d("liveRoomInfo $info")
                info.user_avatar = ""
                // The 0 argument and the Student user type are fixed for every entry, whatever the
                // page sends.
                LiveSDKWithUI.enterRoom(
                    requireActivity(),
                    LPSignEnterRoomModel(
                        info.roomid,
                        info.username,
                        info.userid,
                        info.user_avatar,
                        0,
                        LPConstants.LPUserType.Student,
                        info.appsign
                    )
                )
            }
        }

        @JavascriptInterface
        fun shareLive(title: String?, shareUrl: String?) {
            // Ignore repeated calls within 500 ms
            if (ClickThrottle.isThrottled(
                    "com/dalbevel/ui/main/LiveFragment\$JsAndroidInteractionshareLive(Ljava/lang/String;Ljava/lang/String;)V",
                    500L
                )
            ) {
                return
            }
            requireActivity().runOnUiThread {
                // When isDeviceTypeSet is true, the user gets a toast and no dialog opens.
                if (DeviceUtils.instance.isDeviceTypeSet()) {
                    ToastUtils.show("\u8be5\u8bbe\u5907\u4e0d\u652f\u6301\u5206\u4eab")
                    return@runOnUiThread
                }
                // If either argument is null, nothing happens.
                if (title != null && shareUrl != null) {
                    if (shareHelper == null) {
                        shareHelper = ShareHelper(requireActivity())
                    }
                    shareTitle = this@LiveFragment.resources.getString(R.string.live_share_title)
                    // The page's title is only placed inside the description resource. The share
                    // title always comes from live_share_title.
                    shareDescription = this@LiveFragment.resources.getString(R.string.live_share_description, title)
                    this@LiveFragment.shareUrl = shareUrl
                    showInviteDialog(null)
                }
            }
        }

        /**
         * finishActivity is overridden with an empty body, so a call to it does nothing in this
         * fragment.
         */
        override fun finishActivity() {}
    }
}
