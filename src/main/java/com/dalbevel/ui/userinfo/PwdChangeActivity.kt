/*
 * Runs the screen for resetting a forgotten password or changing the current one, with the mode
 * chosen by a boolean extra that defaults to reset. Clicks go through onClick to either sending a
 * verification code or submitting the change, and both requests go to the view model. initData
 * observes the view model's result LiveData, which onSendCodeResult and onPasswordChangeResult
 * then handle. When either request fails with one of two specific error codes, a captcha is shown,
 * and needsCaptcha records which request to repeat once it validates. The captcha token is kept in
 * captchaValidate and sent with every later request, and a successful send starts a 60-second
 * countdown that blocks re-sending.
 */
package com.dalbevel.ui.userinfo

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.PwdChangeBinding
import com.zenvaro.utils.ValidateUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.utils.UserUtils
import com.dalbevel.utils.Utils
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener

import common.ui.toast.ToastUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Timer
import java.util.TimerTask

/**
 * 找回密码 / 修改密码
 */
class PwdChangeActivity : BaseBindingActivity<PwdChangeBinding, PwdChangeViewModel>(),
    View.OnClickListener {

    /**
     * Set in initView; it decides which value the new password is compared against and whether the
     * account field is prefilled.
     */
    private var isFindPwd = false //找回密码 || 修改密码

    /**
     * True when the captcha was raised by a failed code send, false when raised by a failed
     * password change; onValidate uses it to pick which request to retry.
     */
    private var needsCaptcha = false
    /**
     * Token from the last successful captcha; null until then, and passed as it stands with every
     * send and change request.
     */
    private var captchaValidate: String? = null
    private var countdownTask: TimerTask? = null
    private var countdownTimer: Timer? = null
    /**
     * Seconds left before another code can be requested; 0 means sending is allowed.
     */
    private var countdown = 0
    override fun getPageTitle(): String {
            // Missing extras or a missing key count as reset mode, matching the default used in
            // initView.
            val bundle = intent.extras
            return if (bundle?.getBoolean(KEY_FIND_PWD, true) == true) {
                "找回密码"
            } else {
                "修改密码"
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.pwd_change_phone
    }

    override fun getViewModelClass(): Class<PwdChangeViewModel> {
        return PwdChangeViewModel::class.java
    }

    override fun initView() {
        val bundle = intent.extras
        isFindPwd = bundle?.getBoolean(KEY_FIND_PWD, true) ?: true
        binding.hintText.text = if (isFindPwd) "重置密码" else "修 改"

        binding.clickListener = this
        binding.viewModel = viewModel

        binding.clickListener = this
        // Sending is enabled from the start only in reset mode.
        viewModel.sendEnabled.value = isFindPwd
        // A change to any of these three inputs recomputes whether submit is enabled.
        viewModel.accountInput.observe(this) { accountInput: String -> this.onUsernameChanged(accountInput) }
        viewModel.verifyCode.observe(this) { verifyCode: String -> this.onPasswordChanged(verifyCode) }
        viewModel.password.observe(this) { password: String -> this.onConfirmPasswordChanged(password) }
        if (!isFindPwd) {
            // In change mode the account is filled with the logged-in user's username, which also
            // fires the account observer above.
            viewModel.accountInput.value = UserUtils.getInstance().user?.username
        }
    }

    override fun initData() {
        viewModel.sendMessageResult.observe(this) { result: ResultWrapper<*> ->
            this.onSendCodeResult(
                result
            )
        }
        viewModel.changePwdResult.observe(this) { result: ResultWrapper<*> ->
            this.onPasswordChangeResult(
                result
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.send_btn -> sendVerificationCode()
            R.id.submitButton -> submitPasswordChange()
        }
    }

    private fun sendVerificationCode() {
        // While the countdown runs, clicks are ignored without any message.
        if (countdown > 0) {
            return
        }
        if (viewModel.sending) {
            ToastUtils.show("正在获取验证码，请稍等")
            return
        }

        // Spaces are stripped, so a number typed as "138 0000 0000" still passes; the value may be
        // a phone number or a username.
        val phone = viewModel.accountInput.value?.replace(" ", "") ?: ""
        val isValid = ValidateUtils.isPhoneNumber(phone) || Utils.isValidUsername(phone)
        if (!isValid) {
            ToastUtils.show(R.string.toast_account_verify)
            return
        }
        viewModel.sendMessage(phone, captchaValidate)
    }

    private fun submitPasswordChange() {
        // When submit is disabled the click does nothing and shows no toast.
        if (viewModel.submitEnabled.value == true) {
            val mobile = viewModel.accountInput.value?.replace(" ", "")
            // The value checked against the password rules below is read from verifyCode, while
            // password's value is passed as the second argument to changePwd.
            val verifyCode = viewModel.verifyCode.value?.replace(" ", "")
            if (ValidateUtils.isAllDigits(verifyCode)) {
                ToastUtils.show("密码不能为纯数字")
                return
            }
            if (ValidateUtils.isAllLetters(verifyCode)) {
                ToastUtils.show("密码不能为纯字母")
                return
            }
            // In change mode the comparison is against the logged-in username; in reset mode it is
            // against the entered account.
            if (!isFindPwd) {//修改密码
                if (verifyCode == UserUtils.getInstance().username) {
                    ToastUtils.show("密码不能跟用户名相同")
                    return
                }
            } else {
                if (verifyCode == mobile) {
                    ToastUtils.show("密码不能跟用户名相同")
                    return
                }
            }

            val isValid = Utils.isValidPassword(verifyCode)
            if (!isValid) {
                ToastUtils.show("密码长度为8~20位字母、数字组合")
                return
            }


            // The loading dialog stays up until onPasswordChangeResult dismisses it or, if a
            // captcha is raised, until a captcha listener callback does.
            LoadingManager.show(this).show()
            val password = viewModel.password.value.orEmpty()
            viewModel.changePwd(mobile.orEmpty(), password, verifyCode.orEmpty(), captchaValidate, isFindPwd)
        }
    }

    private fun onUsernameChanged(username: String) {
        viewModel.updateSubmitEnabled()
    }

    private fun onPasswordChanged(password: String) {
        viewModel.updateSubmitEnabled()
    }

    private fun onConfirmPasswordChanged(password: String) {
        viewModel.updateSubmitEnabled()
    }

    private fun onSendCodeResult(result: ResultWrapper<*>) {
        if (result.isSuccess) {
            ToastUtils.showSuccess("验证码已经发送到您的手机")
            // The first tick fires after 1 s and shows 59s; the 60th tick reaches 0, cancels the
            // timer and restores the button text.
            countdown = 60
            val timer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    // UI updates have to run on the main thread
                    GlobalScope.launch(Dispatchers.Main) {
                        countdown--
                        // The binding's submitButton is the send_btn view (tag binding_4).
                        binding.submitButton.text = "${countdown}s"
                        if (countdown == 0) {
                            countdownTask?.cancel()
                            timer.cancel()
                            binding.submitButton.text = "重新获取"
                        }
                    }
                }
            }
            timer.schedule(task, 1000, 1000)
            countdownTask = task
            countdownTimer = timer
        } else {
            val error = result.error
            // Either of these two codes leads to a captcha, after which the code is sent again
            // with the new token.
            if (error?.code == 100009001 || error?.code == 100009002) {
                needsCaptcha = true
                showCaptcha()
            } else {
                ToastUtils.show(error?.message)
            }
        }
    }

    private fun onPasswordChangeResult(result: ResultWrapper<*>) {
        if (result.isSuccess) {
            LoadingManager.dismiss()
            ToastUtils.showSuccess("密码修改成功")
            finish()
        } else {
            val error = result.error
            if (error?.code == 100009001 || error?.code == 100009002) {
                // False makes onValidate call submitPasswordChange again instead of resending the
                // code; the loading dialog is left for the captcha listener to close.
                needsCaptcha = false
                showCaptcha()
            } else {
                LoadingManager.dismiss()
                ToastUtils.show(error?.message)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Captcha.getInstance().destroy()
        // Cancelling stops further ticks from touching the binding after the screen is gone.
        countdownTask?.cancel()
        countdownTimer?.cancel()
    }

    private fun showCaptcha() {
        // With touchOutsideDisappear off, the user must complete or close the captcha.
        val build = CaptchaConfiguration.Builder()
            .captchaId("YOUR_CAPTCHA_ID")
            .touchOutsideDisappear(false)
            .listener(object : CaptchaListener {
                // Every callback posts to the main thread; close, error and ready all dismiss the
                // loading dialog.
                override fun onClose(closeType: Captcha.CloseType) {
                    GlobalScope.launch(Dispatchers.Main) {
                        LoadingManager.dismiss()
                    }
                }

                override fun onError(errorMsg: Int, s: String) {
                    GlobalScope.launch(Dispatchers.Main) {
                        LoadingManager.dismiss()
                    }
                }

                override fun onReady() {
                    GlobalScope.launch(Dispatchers.Main) {
                        LoadingManager.dismiss()
                    }
                }

                override fun onValidate(result: String?, validate: String?, message: String?) {
                    GlobalScope.launch(Dispatchers.Main) {
                        // An empty token is ignored, leaving the flow waiting for another attempt.
                        if (!TextUtils.isEmpty(validate)) {
                            captchaValidate = validate
                            if (needsCaptcha) {
                                // This resend path strips spaces like sendVerificationCode but
                                // checks only for blank input, not the phone or username format.
                                val phone = viewModel.accountInput.value?.replace(" ", "") ?: ""
                                if (phone.isBlank()) {
                                    ToastUtils.show(R.string.toast_account_empty)
                                    return@launch
                                }
                                viewModel.sendMessage(phone, captchaValidate)
                            } else {
                                // Resubmitting reruns all the password checks and shows the
                                // loading dialog again.
                                submitPasswordChange()
                            }
                        }
                    }
                }
            })
            .backgroundDimAmount(0.6f)
            .build(this)
        // The shared instance is initialised with this configuration, and validate then displays
        // the captcha.
        val captcha = Captcha.getInstance().init(build)
        captcha.validate()
    }

    companion object {
        private const val KEY_FIND_PWD = "findPwd"
        /**
         * Opening the screen through here writes the mode extra under the same key the activity
         * reads.
         */
        fun start(context: Context, findPwd: Boolean) {
            val intent = Intent(context, PwdChangeActivity::class.java)
            intent.putExtra(KEY_FIND_PWD, findPwd)
            context.startActivity(intent)
        }
    }
}
