/*
 * Shows a QR code for logging in and reacts to the outcome of the scan login. initView requests a
 * code from LoginViewModel while the progress ring is visible, and initData connects three
 * LiveData streams (QR result, request errors, login errors) to their handlers. The loading flag,
 * set in showLoading and cleared in hideLoading, stops the refresh button from starting a second
 * request while one is pending. Login errors are routed by code to the advert screen, a retry
 * dialog, the profile supplement screen, phone registration or the questionnaire/main flow.
 */
package com.dalbevel.ui.login

import android.content.Context
import android.content.Intent
import android.view.View
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CircularRingBinding2
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.zxing.decode.QrCodeEncoder
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.LoginQrInfo
import com.dalbevel.ui.splash.AdvertActivity
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.QuestionnaireNavigator
import common.ui.toast.ToastUtils

class QrLoginActivity :
    BaseBindingActivity<CircularRingBinding2, LoginViewModel>(),
    View.OnClickListener {
    companion object {
        @JvmField
        val launcher = Launcher()
    }

    /**
     * Only hideLoading clears this, and only handleQrResult calls hideLoading. A result from
     * errorLiveData therefore leaves the flag as it was.
     */
    private var loading: Boolean = false

    override fun initView() {
        binding.setClickListener(this)
        // The flag is set before the request so that refresh presses are ignored until a result
        // arrives.
        showLoading()
        viewModel.getLoginQr()
    }

    override fun initData() {
        viewModel.qrLoginResult.observe(this) { handleQrResult(it) }
        viewModel.errorLiveData.observe(this) { handleQrError(it) }
        viewModel.loginError.observe(this) { handleLoginError(it) }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_qr_login

    override fun getViewModelClass(): Class<LoginViewModel> =
        LoginViewModel::class.java


    /**
     * Shows again the overlay views that hideLoading hid, but not the progress ring. A null or
     * empty message is replaced by a default text, and a refresh prompt is appended on a new line.
     */
    private fun showError(errorMsg: String?) {
        binding.lineView.visibility = View.VISIBLE
        binding.closeImage.visibility = View.VISIBLE
        binding.countText.visibility = View.VISIBLE
        val safeMsg = if (errorMsg.isNullOrEmpty()) "二维码失效" else errorMsg
        binding.countText.text = safeMsg + "\n请点击刷新并重新扫描"
    }

    class Launcher {
        fun start(context: Context) {
            val intent = Intent(context, QrLoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        // Ignore repeated clicks within 500 ms
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/login/QrLoginActivityonClick(Landroid/view/View;)V",
                500L
            )
        )
            return
        when (v?.id) {
            R.id.backBtn -> finish()
            R.id.refreshBtn -> {
                // Refresh does nothing while a QR request is still pending.
                if (loading) {
                    return
                }
                showLoading()
                viewModel.getLoginQr()
            }
        }
    }

    private fun hideLoading() {
        loading = false
        // Also hides closeImage and countText, so a successful result clears any earlier error
        // message.
        binding.lineView.visibility = View.GONE
        binding.progressRing.visibility = View.GONE
        binding.closeImage.visibility = View.GONE
        binding.countText.visibility = View.GONE
    }

    /**
     * Leaves closeImage and countText unchanged, so an earlier error message stays visible during
     * a refresh until the next result hides it.
     */
    private fun showLoading() {
        loading = true
        binding.lineView.visibility = View.VISIBLE
        binding.progressRing.visibility = View.VISIBLE
    }

    private fun handleQrResult(result: ResultWrapper<LoginQrInfo>) {
        // Hides the loading views first, then shows either the QR image or an error, so both paths
        // start from a cleared overlay.
        hideLoading()
        if (result.isSuccess) {
            val url = result.value?.url
            if (url.isNullOrEmpty()) {
                showError("获取二维码失败")
            } else {
                // The bitmap side is a third of the screen width; for example, a 1080 px wide
                // screen gives a 360 px code.
                val qrBitmap = QrCodeEncoder.encode(
                    result.value?.url,
                    ScreenUtils.getScreenWidth(this) / 3
                )
                binding.iconImage.setImageBitmap(qrBitmap)
            }
        } else {
            showError(result.error?.msg)
        }
    }

    private fun handleQrError(error: ApiException) {
        val msg = error.msg
        // An empty message is ignored, which leaves the screen and the loading flag unchanged.
        if (!msg.isNullOrEmpty()) {
            showError(error.msg)
        }
    }

    private fun handleLoginError(error: ApiException) {
        when (error.code) {
            -10003 -> AdvertActivity.start(this, viewModel.advert)
            -100010 -> {
                val builder = MessageDialog.MessageDialogBuilder(this)
                builder.setTitleRes(R.string.login_tip)
                builder.setMessage(error.msg)
                // Cancel closes the screen. Retry shows a loading dialog and asks the view model
                // to call updateHdLogin.
                builder.setNegativeButtonRes(R.string.cancelBtn) { _, _ -> finish() }
                builder.setPositiveButtonRes(R.string.retry) { _, _ ->
                    LoadingManager.show(this).show("登录中")
                    viewModel.updateHdLogin()
                }
                builder.create().show()
            }

            -10005 -> {
                // Special pads skip the supplement screen and go straight to the questionnaire or
                // main flow.
                if (DeviceUtils.isSpecialPad()) {
                    QuestionnaireNavigator.openQuestionnaireOrMain(this)
                } else {
                    SupplementUserInfoActivity.start(
                        this,
                        viewModel.advert
                    )
                }
            }

            -10006 -> {
                // On special pads the user is pointed to web registration, and the OK button only
                // closes the dialog. Other devices open phone registration with the view model's
                // phone and SMS code, with spaces removed and an empty string when a value is
                // null.
                if (DeviceUtils.isSpecialPad()) {
                    val message = MessageDialog.MessageDialogBuilder(this)
                    message.setTitle("账号未注册")
                    message.setMessage("请到网站注册账号：https://www.study-site.example")
                    message.setPositiveButton("确定") { d, _ ->
                    }
                    message.create().show()
                } else {
                    PhoneAutoRegisterActivity.launcher.startPhoneRegister(
                        this,
                        viewModel.phone.value?.replace(" ", "") ?: "",
                        viewModel.smsCode.value?.replace(" ", "") ?: ""
                    )
                }
            }

            -10001 -> QuestionnaireNavigator.openQuestionnaireOrMain(this)

            else -> ToastUtils.showToast(error.msg)
        }
    }
}
