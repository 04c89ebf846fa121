/*
 * Shows a centered dialog that cannot be cancelled by back press or outside touch. It displays how
 * many places of a gift course are left and handles two buttons. Builder inflates the layout, sets
 * itself as the click listener and hands back the prepared dialog from createDialog. The claim
 * button fetches a token on the IO dispatcher and, on success, closes the dialog and opens a
 * WeChat mini program with that token. On dismiss, a checked checkBox triggers a thanks record
 * whose success also calls onDismissBtn. Results that arrive after the activity is finishing or
 * destroyed are dropped.
 */
package com.dalbevel.ui.main

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.zenvaro.http.HttpClient
import com.zenvaro.http.HttpRequest
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.StateItemBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.api.JdApiService
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.GiftCourseInfo
import com.dalbevel.utils.UserUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import common.ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Because the constructor is protected, outside code gets an instance through Builder or a
 * subclass.
 */
open class GiftCourseDialog protected constructor(context: Context) : FullScreenDialog(context, R.style.alert) {

    class Builder(private val activity: Activity,
                  /**
                   * 下一堂礼课
                   */
                  private var giftCourse: GiftCourseInfo,
                  val fromShare: Boolean = false,
                  /**
                   * 关闭按钮
                   */
                  val onDismissBtn: () -> Unit) : View.OnClickListener {
        /**
         * The dialog is built together with the Builder and only filled in by createDialog, so
         * every call works on this one instance.
         */
        private var dialog: GiftCourseDialog = GiftCourseDialog(activity)
        /**
         * Only createDialog assigns this, while onClick and the dismiss listener read it, so
         * createDialog must run before the dialog is shown.
         */
        private lateinit var binding: StateItemBinding

        fun createDialog(): GiftCourseDialog {
            with(LayoutInflater.from(activity)) {
                binding = DataBindingUtil.inflate(this, R.layout.activity_gift_course_ad, null, false)
                // The width is 80% of the screen, so a 1080 px wide screen gives 864 px, and the
                // height follows the content.
                val dialogWidth = (ScreenUtils.getScreenWidth(activity) * 0.8f).toInt()
                dialog.setContentView(binding.root, ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
                dialog.window?.attributes?.gravity = Gravity.CENTER
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                binding.clickListener = this@Builder
                binding.checkBox.visibility = View.GONE
                // Null counts are read as 0, so totalNum 10 and receiveNum 7 show 3. The
                // difference is shown as computed, with no lower bound.
                val totalNum = giftCourse.totalNum ?: 0
                val receiveNum = giftCourse.receiveNum ?: 0
                binding.titleText.text = "仅剩 ${totalNum - receiveNum} 个名额"

                // This listener fires on every dismiss, including those from btnClose and from a
                // successful claim.
                dialog.setOnDismissListener {
                    if (binding.checkBox.isChecked) {
                        setNotRemind()
                    }
                }
            }
            return dialog
        }

        private fun giftCourse() {
            GlobalScope.launch(Dispatchers.IO) {
                val result = HttpRequest.withDataWrapper {
                    HttpClient.create(JdApiService::class.java).setTokenKey(UserUtils.getInstance().requireUser().userID)
                }
                if (result.isSuccess) {
                    // The check runs after the request returns, so the dialog and the WeChat API
                    // are never touched for a finishing or destroyed activity.
                    if (activity.isFinishing || activity.isDestroyed) {
                        return@launch
                    }

                    // A null or empty tokenKey does nothing at all, so the dialog stays open and
                    // no toast appears.
                    result.value?.tokenKey?.takeIf { it.isNotEmpty() }?.let { tokenKey ->
                        withContext(Dispatchers.Main) {
                            dialog.dismiss()
                            val api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID")
                            api.registerApp("YOUR_WX_APP_ID")
                            api.sendReq(WXLaunchMiniProgram.Req().apply {
                                userName = "YOUR_MINI_PROGRAM_ID"
                                // The token goes in as scene, and source is 2 when the Builder was
                                // made with fromShare and 1 otherwise.
                                path = "sub/schoolInspector/shareEntrance/index?scene=$tokenKey&source=${if (fromShare) 2 else 1}"
                                miniprogramType = 0
                            })
                        }
                    }
                } else {
                    if (activity.isFinishing || activity.isDestroyed) {
                        return@launch
                    }

                    ToastUtils.show(result.error?.errorMessage)
                }
            }
        }

        /**
         * 设置不在提示
         */
        private fun setNotRemind() {
            GlobalScope.launch(Dispatchers.IO) {
                val result = HttpRequest.withDataWrapper {
                    HttpClient.create(JdApiService::class.java).recordThanks(UserUtils.getInstance().requireUser().userID)
                }

                // This lifecycle check covers both outcomes, so neither the toast nor onDismissBtn
                // runs for a finishing or destroyed activity.
                if (activity.isFinishing || activity.isDestroyed) {
                    return@launch
                }

                withContext(Dispatchers.Main) {
                    if (!result.isSuccess) {
                        ToastUtils.show(result.error?.errorMessage)
                    } else {
                        // Besides the close button, onDismissBtn runs here once the thanks record
                        // succeeds, not on every dismiss.
                        onDismissBtn()
                    }
                }
            }
        }

        override fun onClick(v: View?) {
            // A null view returns early, and ids other than the two handled below are ignored.
            when (v?.id ?: return) {
                R.id.btnClose -> {
                    dialog.dismiss()
                    onDismissBtn()
                }
                R.id.linearGetGiftCourse -> {
                    giftCourse()
                }
            }
        }
    }
}
