/*
 * Shows a centred, non-cancelable banner dialog. Its button launches a WeChat mini program, opens
 * a web page, or for type 3 stays locked behind a countdown. AppBannerDialogBuilder inflates the
 * layout, binds a MutableLiveData of the banner and hands that same LiveData to the dialog, so
 * create() must run before show(). show() records today's date per user. For type 3, a Timer edits
 * the banner's buttonText and posts it back so the bound layout redraws. onClick reads the
 * dialog's remainingSeconds to decide whether the button may close it.
 */
package com.dalbevel.ui.main

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.BannerItemBinding
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.base.WebViewActivity
import com.dalbevel.base.WebViewHeadActivity
import com.dalbevel.dialog.FullScreenDialog
import com.dalbevel.model.AppBanner
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Timer
import java.util.TimerTask

open class AppBannerDialog protected constructor(context: Context) : FullScreenDialog(context, R.style.NoBackgroundDialog) {
    /**
     * Replaced in create() by the LiveData bound to the layout; posting to it is what refreshes
     * the button text.
     */
    private var bannerData: MutableLiveData<AppBanner> = MutableLiveData()
    /**
     * Stays -1 until a type 3 countdown starts; reaching exactly 0 is what lets the button dismiss
     * the dialog in onClick.
     */
    private var remainingSeconds = -1
    /**
     * Original button label, kept so the countdown suffix can be rebuilt on each tick and dropped
     * at the end.
     */
    private var buttonText: String? = null
    private var countdownTask: TimerTask? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown when the window goes away; the task's cancel override also cancels
        // its Timer thread.
        countdownTask?.cancel()
    }

    override fun show() {
        super.show()
        // The cast fails on a null value if create() has not yet set bannerData.
        val banner = bannerData.value as AppBanner
        // 记录广告弹出的日期
        val today = TimeUtils.formatNow("yyyy-MM-dd")
        // The key includes the username, so each account keeps its own last-shown day.
        DefaultKv.instance.putString("appBannerDay" + UserUtils.instance.username, today)

        // Type 3 locks the button for staySeconds. With staySeconds = 5 the label reads "text 5 s"
        // at once, the first tick after 3 s shows 4, and after about 7 s the count hits 0, the
        // plain label returns and the timer stops.
        if (banner.buttonGotoType == 3) {
            remainingSeconds = banner.staySeconds
            buttonText = banner.buttonText
            banner.buttonText = "$buttonText $remainingSeconds s"

            val countdownTimer = Timer()
            val task = object : TimerTask() {
                // Cancelling only the task would leave the Timer's thread running, so both are
                // cancelled together.
                override fun cancel(): Boolean {
                    countdownTimer.cancel()
                    return super.cancel()
                }

                override fun run() {
                    remainingSeconds--
                    banner.buttonText = "$buttonText $remainingSeconds s"
                    // Clamps to 0, so a staySeconds of 0 or less still ends at exactly 0 on the
                    // first tick.
                    if (remainingSeconds <= 0) {
                        banner.buttonText = buttonText
                        remainingSeconds = 0
                        countdownTask?.cancel()
                    }
                    // Uses postValue because run() is called on the Timer thread, not the main
                    // thread.
                    bannerData.postValue(banner)
                }
            }
            // Waits 3000 ms before the first tick, then ticks every 1000 ms.
            countdownTimer.schedule(task, 3000, 1000)
            countdownTask = task
        }
    }

    class AppBannerDialogBuilder(
        private val activity: AppCompatActivity,
        private var banner: AppBanner
    ) : View.OnClickListener {
        /**
         * The protected constructor is reachable here because the builder is nested in the dialog
         * class.
         */
        private val dialog = AppBannerDialog(activity)
        private lateinit var binding: BannerItemBinding

        fun create(): AppBannerDialog {
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.banner_item, null, false)

            // 设置自定义的宽度和高度
            var dialogWidth = ScreenUtils.screenWidth(activity) * 0.8f  // 宽度为屏幕宽度的 80%
            val dialogHeight = ScreenUtils.screenHeight(activity) * 0.8f// 高度上限为屏幕高度的 80%

            // Keeps width times 1.3697749 within the 80% height cap. On a 1000 x 1000 screen, 800
            // times 1.3697749 is about 1096, which is above 800, so the width becomes 800 /
            // 1.3697749, about 584.
            if (dialogWidth * 1.3697749f > dialogHeight) {
                dialogWidth = dialogHeight / 1.3697749f
            }
            // 用自定义布局参数替换默认填充
            dialog.setContentView(binding.root, ViewGroup.LayoutParams(dialogWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT))

            // 设置窗口位置（居中显示）
            dialog.window?.attributes?.gravity = Gravity.CENTER
            dialog.setCancelable(false) // 禁止取消
            dialog.setCanceledOnTouchOutside(false) // 禁止点击外部取消

            // This LiveData, the builder and the dialog all share one banner object, so the
            // countdown's edits to buttonText are seen by each.
            val bannerLiveData = MutableLiveData(banner)
            // Lets the binding observe bannerLiveData, so posted changes redraw the layout while
            // the activity is active.
            binding.lifecycleOwner = activity
            binding.banner = bannerLiveData

            // Only titleText triggers the banner action.
            binding.titleText.setOnClickListener(this)

            dialog.bannerData = bannerLiveData
            return dialog
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.titleText -> {
                    // Types 1 and 2 and unknown types dismiss before acting; type 3 dismisses only
                    // once the countdown has reached 0.
                    when (banner.buttonGotoType) {
                        1 -> {
                            dialog.dismiss()
                            val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
                            api.registerApp("YOUR_WECHAT_APP_ID")
                            val req = WXLaunchMiniProgram.Req()
                            req.userName = banner.miniProgramId
                            req.path = banner.miniProgramPath
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                            api.sendReq(req)
                        }
                        2 -> {
                            dialog.dismiss()
                            // With a null gotoUrl, type 2 only dismisses.
                            banner.gotoUrl?.run {
                                // A link containing both fragments opens in WebViewActivity; any
                                // other link opens in WebViewHeadActivity with a fixed title.
                                if (this.contains("http://exam.lessons.example") && this.contains("/history/customized")) {
                                    WebViewActivity.start(activity, this)
                                } else
                                    WebViewHeadActivity.start(activity, this, "活动详情", true)
                            }
                        }
                        3 -> {
                            if (dialog.remainingSeconds == 0)
                                dialog.dismiss()
                        }
                        else -> {
                            dialog.dismiss()
                            LogUtils.log("不支持的广告类型")
                        }
                    }
                }
            }
        }

    }
}
