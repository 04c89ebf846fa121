/*
 * Shows a QR code built from a temporary token and marks it expired after a fixed delay. initView
 * requests a token and shows loading. initData observes the result and encodes the token into a
 * 200dp QR bitmap with an icon. On success the message views are hidden and a timeout task is
 * scheduled on a shared Timer. On failure, or when the timeout fires, the message views reappear
 * so the user can tap to request a new token.
 */
package com.dalbevel.ui.usercenter

import android.graphics.BitmapFactory
import android.view.View
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HeadBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.zxing.decode.QrCodeEncoder
import com.dalbevel.MainApplication
import com.dalbevel.base.BaseBindingActivity
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BoxHandoutsActivity : BaseBindingActivity<HeadBinding, BoxHandoutsViewModel>() {

    /**
     * The Timer thread is created only when first accessed, and every timeout task shares it.
     */
    private val timerLazy = lazy {
        Timer()
    }

    private val timer: Timer by timerLazy

    private var qrTimeoutTask: TimerTask? = null

    override fun initView() {
        super.initView()
        viewModel.requestTempToken()
        binding.rootLayout.showLoading()
        // This button is also the retry action, visible only alongside an error message.
        binding.backButton.setOnClickListener {
            viewModel.requestTempToken()
            binding.rootLayout.showLoading()
        }
    }

    override fun initData() {
        super.initData()
        viewModel.tmpTokenLiveData.observe(this) {
            // Loading is cleared on both success and failure, so the message views can show.
            binding.rootLayout.showContent()
            if (it.isSuccess()) {
                val token = it.value?.tmpToken
                // A successful response whose token is null or empty is handled the same way as a
                // failed request.
                if (token.isNullOrEmpty()) {
                    showErrorMessage("获取讲义二维码失败，请刷新")
                } else {
                    val icon = BitmapFactory.decodeResource(resources, R.drawable.ic_android)
                    val qrCodeContent =
                        "https://wap.handouts.example/pages/Handouts/Handouts?tempToken=${it.value?.tmpToken}"
                    val qrBitmap = QrCodeEncoder.encode(
                        qrCodeContent,
                        ScreenUtils.dpToPx(MainApplication.getApplication(), 200F),
                        icon
                    )
                    binding.icon.setImageBitmap(qrBitmap)
                    startQrTimer()
                    hideMessage()
                }
            } else {
                showErrorMessage("获取讲义二维码失败，请刷新")
            }
        }
    }

    private fun hideMessage() {
        binding.divider.visibility = View.GONE
        binding.backButton.visibility = View.GONE
        binding.titleText.visibility = View.GONE
    }

    private fun showErrorMessage(message: String) {
        binding.divider.visibility = View.VISIBLE
        binding.backButton.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.titleText.text = message
    }

    override fun getLayoutId(): Int = R.layout.activity_box_class

    override fun getViewModelClass(): Class<BoxHandoutsViewModel> =
        BoxHandoutsViewModel::class.java

    override fun needImmersive(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        qrTimeoutTask?.cancel()
        timer.cancel()
        timer.purge()
    }

    // Marks the QR code as expired after 80 seconds.
    private fun startQrTimer() {
        // Cancelling the earlier task keeps at most one timeout pending, so a refresh restarts the
        // 80-second window instead of letting an old task expire the new code.
        qrTimeoutTask?.cancel()
        val task = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's background thread, so the view changes are
                // posted to the main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    showErrorMessage("二维码已经失效，请刷新")
                }
            }
        }
        timer.schedule(task, 80000L)
        qrTimeoutTask = task
    }
}
