/*
 * Shows the reservation web page and switches the head layout between content and error from the
 * load result. A successful load also records that the current user has viewed reservations.
 */
package com.dalbevel.ui.usercenter

import com.zenvaro.utils.LogUtils
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils

class MyReserveActivity:WebViewHeadActivity(){

    override val webUrl: String get() = "https://vip.school.example/appuserplanNew"


    override fun initView() {
        super.initView()
        binding.webView.setOnLoadListener {
            LogUtils.log("loadUrl result $it")
            if(it){
                // The key is "has_view_reservation" followed by the user ID. requireUser is only
                // reached when the load succeeded.
                DefaultKv.instance.putBoolean("has_view_reservation${UserUtils.lazyInstance.requireUser().userID}",true)
                binding.headLayout.showContent()
            }else{
                binding.headLayout.showDefaultError()
            }
        }
    }
}
