/*
 * Shows a hint asking the user to follow a service account, with the account name in colour.
 * Tapping the second text copies that name to the clipboard and launches the app with package
 * com.tencent.mm. If that package is not installed, or launching throws, a toast is shown instead.
 */
package com.dalbevel.ui.usercenter

import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HeadTwoTextBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel
import common.ui.toast.ToastUtils

class ListenReportActivity:BaseBindingActivity<HeadTwoTextBinding,BaseViewModel>(){


    override fun getLayoutId(): Int = R.layout.activity_listen_report

    override fun needImmersive(): Boolean = false

    override fun initView() {
        binding.firstText.text = buildHintText()
        binding.secondText.setOnClickListener{
            copyAndOpenWeChat(it)
        }
    }

    private fun copyAndOpenWeChat(view: View) {
        if(isWeChatInstalled(this)){
            try {
                // The clipboard is filled before the launch, so the name is ready to paste once
                // the other app opens.
                val clipboardManager=getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                clipboardManager.text= "示例云课堂"
                // Any exception thrown while getting the launch intent or starting it ends in the
                // catch block below.
                val intent=packageManager.getLaunchIntentForPackage("com.tencent.mm")
                startActivity(intent)
            }catch (e:Exception){
                ToastUtils.show("打开微信失败")
            }
        }else{
            ToastUtils.show("微信尚未安装")
        }

    }

    private fun buildHintText(): SpannableString {
        val hintText="请关注示例云课堂微信服务号，绑定学习账号"
        val hintSpString=SpannableString(hintText)
        // Start index 3 and end index 8 (end exclusive) cover the five characters after the
        // three-character prefix 请关注. This is the same name that copyAndOpenWeChat copies.
        hintSpString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(applicationContext, R.color.yellow2)),
            3,
            8,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return hintSpString
    }


    private fun isWeChatInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        val installedPackages = packageManager.getInstalledPackages(0)

        // Checks every installed package for an exact name match and returns false if none
        // matches.
        for (packageName in installedPackages){
            if (packageName.packageName == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

}
