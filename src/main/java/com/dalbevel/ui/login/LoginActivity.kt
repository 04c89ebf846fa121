/*
 * Drives a login screen that signs in either with account and password or with phone number and
 * SMS code, and can switch between the two modes. The activity gathers input into LoginViewModel
 * LiveData, starts login or SMS requests through the view model, and routes each observed result
 * to a handler in the companion object. A NetEase captcha is shown when the server returns
 * particular error codes. The flag captchaPassed records whether the finished captcha should
 * resend the SMS code or retry the login. The token from a passed captcha is kept in captchaCode
 * and sent with every later request. A Timer-driven 60 second countdown blocks repeated SMS
 * requests.
 */
package com.dalbevel.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.ResultWrapper
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LoginBinding
import com.zenvaro.utils.ActivityStack
import com.zenvaro.utils.AESCrypt
import com.zenvaro.utils.KeyboardUtils as InputUtils
import com.zenvaro.utils.ValidateUtils as StringUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.ui.coursefree.info.GuideState
import com.dalbevel.ui.coursefree.list.guideShown
import com.dalbevel.ui.splash.AdvertActivity
import com.dalbevel.ui.splash.AgreementActivity
import com.dalbevel.ui.userinfo.PwdChangeActivity
import com.dalbevel.utils.ChannelUtils
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.QuestionnaireNavigator
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.PhoneEditText
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import common.ui.toast.ToastUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Field state is shared between the instance and the companion handlers, which get the activity
 * passed in as self.
 */
class LoginActivity : BaseBindingActivity<LoginBinding, LoginViewModel>(), View.OnClickListener {
    /**
     * Stays null until a captcha is passed; from then on it is passed with every sendMessage and
     * login call.
     */
    private var captchaCode: String? = null
    private var countdownTask: TimerTask? = null
    private var countdownTimer: Timer? = null
    /**
     * Seconds left before another SMS code may be requested; any value above zero makes
     * register_button clicks return at once.
     */
    private var countdown = 0
    /**
     * Chooses what a passed captcha does: true resends the SMS code, false retries the login.
     */
    private var captchaPassed = false
    /**
     * True while the password field holds a value restored from the cached user rather than one
     * typed in.
     */
    private var passwordAutoFilled = false

    companion object {
        /**
         * Needs an Activity context, because the fade transition is applied by casting the
         * context.
         */
        fun start(context: Context) {
            // Skips repeated starts in quick succession
            if (ClickThrottle.isFastClick(
                    "com/dalbevel/ui/login/LoginActivity\$Companionstart(Landroid/content/Context;)V",
                    1000L
                )
            ) {
                // A second call inside the 1000 ms throttle window for this key returns here
                // without opening another screen.
                return
            }
            context.startActivity(Intent(context, LoginActivity::class.java))
            (context as Activity).overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        private fun onSendCodeResult(self: LoginActivity, result: ResultWrapper<*>) {
            // On success, starts a fresh 60 second countdown on the resend button.
            if (result.isSuccess) {
                ToastUtils.show("验证码已经发送到您的手机")
                self.countdown = 60
                // Cancels any earlier countdown timer so two timers never decrement the same
                // counter.
                self.countdownTimer?.cancel()
                val timer = Timer()
                val task = object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's own thread, so each tick moves to the main
                        // dispatcher before it touches the counter and the button.
                        GlobalScope.launch(Dispatchers.Main) {
                            self.countdown--
                            self.binding.registerButton.setText(self.countdown.toString() + "s")
                            // Trace: the first tick comes 1 s after scheduling and shows 59s. At
                            // the 60th tick the count reaches 0, the timer is cancelled, and the
                            // label is replaced with the retry text.
                            if (self.countdown <= 0) {
                                self.countdownTask?.cancel()
                                self.countdownTimer?.cancel()
                                self.binding.registerButton.setText("重新获取")
                            }
                        }
                    }
                }
                // First run after 1000 ms, then every 1000 ms after that.
                timer.schedule(task, 1000, 1000)
                self.countdownTask = task
                self.countdownTimer = timer
            } else {
                // These two codes open the captcha in SMS mode, so passing it sends the code again
                // with the captcha token.
                if (result.getError()?.code == 100009001 || result.getError()?.code == 100009002) {
                    self.captchaPassed = true
                    self.showCaptcha()
                } else {
                    ToastUtils.showError(result.getError()?.msg)
                }
            }
        }

        private fun onLoginError(self: LoginActivity, e: ApiException) {
            // The loading dialog stays open only for -10008, because the captcha listener
            // dismisses it when the captcha is ready, closed or fails.
            if (e.code != -10008) LoadingManager.dismiss()
            when (e.code) {
                -100010 -> MessageDialog.MessageDialogBuilder(self)
                    .setTitleRes(R.string.txt_warm_tips)
                    .setMessage(e.msg)
                    .setNegativeButtonRes(R.string.txt_cancel) { dialog, which -> self.finish() }
                    .setPositiveButtonRes(R.string.txt_retry) { dialog, which ->
                        LoadingManager.show(self).show("登录中")
                        // Retry path for -100010: shows the loading dialog again and calls
                        // updateHdLogin. Cancel closes the activity instead.
                        self.viewModel.updateHdLogin()
                    }
                    .create().show()

                -10008 -> {
                    // Captcha in login mode, so a passed captcha runs loginAfterCaptcha again with
                    // the new token.
                    self.captchaPassed = false
                    self.showCaptcha()
                }

                -10003 -> AdvertActivity.start(self, self.viewModel.advert)
                -10001 -> QuestionnaireNavigator.openQuestionnaireOrMain(self)
                -10006 -> {
                    if (DeviceUtils.isSpecialPad()) {
                        MessageDialog.MessageDialogBuilder(self)
                            .setTitle("账号未注册")
                            .setMessage("请到网站注册账号：https://www.lessons.example")
                            .setPositiveButton("确定") { dialog, which -> }
                            .create().show()
                    } else {
                        // Spaces are stripped before the phone number and SMS code go to the
                        // auto-register screen; a null value becomes an empty string.
                        val phone = self.viewModel.phone.value?.replace(" ", "") ?: ""
                        val code = self.viewModel.smsCode.value?.replace(" ", "") ?: ""
                        PhoneAutoRegisterActivity.launcher.startPhoneRegister(self, phone, code)
                    }
                }

                -10005 -> {
                    if (DeviceUtils.isSpecialPad()) {
                        QuestionnaireNavigator.openQuestionnaireOrMain(self)
                    } else {
                        SupplementUserInfoActivity.start(self, self.viewModel.advert)
                    }
                }

                else -> ToastUtils.showError(e.msg)
            }
        }

        /**
         * Reveals the hint text once the QR login request succeeds; a failed result changes
         * nothing.
         */
        private fun onLoadingResult(self: LoginActivity, result: ResultWrapper<*>) {
            if (result.isSuccess) {
                self.binding.hintText.visibility = View.VISIBLE
            }
        }

        /**
         * The end-icon handler flips the password field between masked and plain text while
         * keeping the cursor where it was.
         */
        private fun onPasswordToggle(self: LoginActivity, view: View) {
            val cursor = self.binding.confirmInput.selectionEnd
            val isShowing = self.binding.confirmInput.transformationMethod is PasswordTransformationMethod
            if (isShowing) {
                // Before a restored password would be shown unmasked, the field is cleared, so
                // only text the user typed is ever displayed in plain form.
                if (self.passwordAutoFilled) {
                    self.passwordAutoFilled = false
                    self.binding.confirmInput.setText("")
                }
                self.binding.confirmInput.transformationMethod = null
            } else {
                self.binding.confirmInput.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // The cursor is put back only if it still fits the text. Example: cursor 8 with the
            // field just cleared to length 0 skips setSelection.
            if (cursor >= 0 && cursor <= (self.binding.confirmInput.text?.length ?: 0)) {
                self.binding.confirmInput.setSelection(cursor)
            }
            // Refreshes the end icon so it matches the new masking state.
            self.binding.confirmLayout.refreshEndIconDrawableState()
        }

        private fun onAccountChanged(self: LoginActivity, value: String?) {
            self.viewModel.updateLoginEnabled()
        }

        private fun onPasswordChanged(self: LoginActivity, value: String?) {
            // Once the user empties the field, its content no longer counts as restored, so the
            // eye toggle stops clearing it.
            if (self.passwordAutoFilled && value.isNullOrEmpty()) {
                self.passwordAutoFilled = false
            }
            self.viewModel.updateLoginEnabled()
        }

        private fun onPhoneChanged(self: LoginActivity, value: String?) {
            self.viewModel.updateLoginEnabled()
        }
    }

    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initView() {
        // Resets the guide-shown flags each time this screen is built.
        guideShown = false
        GuideState.shown = false

        // Pre-load account from local cache
        val localUser = UserUtils.getLazyInstance().user
        // With a cached user, the screen opens in password mode with the username filled in.
        if (localUser != null) {
            viewModel.passwordMode.value = true
            viewModel.account.value = localUser.username
            val encryptedPwd = localUser.passwordEncrypt
            if (!encryptedPwd.isNullOrEmpty()) {
                // The cached encrypted password goes through AESCrypt.cryptString, and the result
                // is placed in the password field and marked as restored.
                val pwd = AESCrypt.cryptString(applicationContext, localUser.passwordEncrypt, 1)
                passwordAutoFilled = true
                viewModel.password.value = pwd
            }
        }

        // Focus and show keyboard
        if (viewModel.passwordMode.value == true) {
            // In password mode, codeInput takes the focus, and the keyboard is shown after a 500
            // ms delay.
            binding.codeInput.requestFocus()
            InputUtils.showKeyboard(binding.codeInput, 500)
        } else {
            binding.phoneInput.requestFocus()
            InputUtils.showKeyboard(binding.phoneInput, 500)
        }

        // Password eye toggle
        if (passwordAutoFilled) {
            // The eye handler is attached only when a password was restored; otherwise the layout
            // keeps its default end-icon behaviour.
            binding.confirmLayout.setEndIconOnClickListener { v -> onPasswordToggle(this, v) }
        }

        val deviceUtils = DeviceUtils
        // On these devices the mode switch is hidden and a QR login code is requested right away.
        if (deviceUtils.isSpecialTablet()) {
            binding.switchButton.visibility = View.GONE
            viewModel.getLoginQr(true)
        }
        if (deviceUtils.isSpecialPad()) {
            binding.switchButton.visibility = View.GONE
            binding.closeIcon.visibility = View.GONE
            binding.divider.visibility = View.GONE
            // Clones the current constraints, centers the login button horizontally in the root
            // layout, and applies the result back to that layout.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.rootLayout)
            constraintSet.centerHorizontally(binding.loginButton.id, 0)
            constraintSet.applyTo(binding.rootLayout)
            viewModel.getLoginQr(true)
        }
    }

    override fun initObserver() {
        // Registers the activity in the shared stack, then binds the view model and this click
        // listener to the layout.
        ActivityStack.getInstance().add(this)
        binding.viewModel = viewModel
        binding.clickListener = this

        binding.phoneInput.setTextChangeListener(object : PhoneEditText.TextChangeListener {
            override fun onTextChange(phone: String, realText: String) {
                // The phone field reports its value through its own listener rather than two-way
                // binding, so the view model is updated here and login enablement is recomputed.
                viewModel.phone.value = phone
                viewModel.updateLoginEnabled()
            }
        })

        // Observe LiveData
        viewModel.account.observe(this) { onAccountChanged(this, it) }
        viewModel.password.observe(this) { onPasswordChanged(this, it) }
        viewModel.smsCode.observe(this) { onPhoneChanged(this, it) }
        viewModel.sendMessageResult.observe(this) { onSendCodeResult(this, it) }
        viewModel.loginError.observe(this) { onLoginError(this, it) }
        viewModel.qrLoginResult.observe(this) { onLoadingResult(this, it) }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_icon, R.id.agree_text_view -> {
                // Both views toggle the agreement flag, and the checkbox image is updated to
                // match.
                viewModel.isAgreed = !viewModel.isAgreed
                binding.agreeIcon.setImageResource(
                    if (viewModel.isAgreed) R.drawable.tab_button_checked else R.drawable.tab_button_normal)
            }

            R.id.register_button -> {
                // Taps are ignored while a countdown is running or while a send is still in
                // progress.
                if (countdown > 0) return
                if (viewModel.isSending) {
                    ToastUtils.showError("正在获取验证码，请稍等")
                    return
                }
                // The phone number is validated after its spaces are removed; the captcha token,
                // possibly null, goes along with it.
                val phone = binding.phoneInput.text.toString().replace(" ", "")
                if (!StringUtils.isValidPhone(phone)) {
                    ToastUtils.showError("请输入正确的手机号")
                    return
                }
                viewModel.sendMessage(phone, captchaCode)
            }

            R.id.forget_password ->
                PwdChangeActivity.start(this, true)

            R.id.login_button -> loginAfterCaptcha()

            R.id.userAgreementView -> AgreementActivity.start(this, true)
            R.id.privateAgreementView -> AgreementActivity.start(this, false)
            R.id.register_new_id -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.login_id -> QrLoginActivity.launcher.start(this)
            R.id.oneKeyLoginBtn -> OneKeyLoginUtils(this, true).startOneKeyLogin()

            R.id.switch_button -> {
                val nowPwd = viewModel.passwordMode.value ?: false
                viewModel.passwordMode.value = !nowPwd
                if (viewModel.passwordMode.value == true) {
                    // When switching into password mode with an empty account field, the phone
                    // number is copied into it. The reverse switch copies the account text into an
                    // empty phone field when the view model's account is not empty.
                    if (binding.codeInput.text.isNullOrEmpty() && binding.phoneInput.text.isNullOrEmpty().not()) {
                        binding.codeInput.setText(binding.phoneInput.getTextTrim())
                    }
                    binding.codeInput.requestFocus()
                    binding.codeInput.setSelection(binding.codeInput.text?.length ?: 0)
                } else {
                    if (binding.phoneInput.text.isNullOrEmpty() && StringUtils.isNotEmpty(viewModel.account.value)) {
                        binding.phoneInput.setText(binding.codeInput.text)
                    }
                    binding.phoneInput.requestFocus()
                    binding.phoneInput.setSelection(binding.phoneInput.text?.length ?: 0)
                }
                // Enablement depends on the mode, so it is recomputed after every switch.
                viewModel.updateLoginEnabled()
            }
        }
    }

    private fun loginAfterCaptcha() {
        // Does nothing unless the view model has enabled login, and highlights the input when the
        // agreement is unchecked.
        if (viewModel.loginEnabled.value != true) return
        if (!viewModel.isAgreed) {
            InputUtils.highlight(binding.confirmInput, this)
            ToastUtils.showError("请勾选同意协议")
            return
        }
        val isPwdMode = viewModel.passwordMode.value == true
        // Password mode sends the account and password as typed; SMS mode sends the phone number
        // with its spaces removed and the SMS code.
        val phone = if (isPwdMode) viewModel.account.value else viewModel.phone.value?.replace(" ", "")
        val password = if (isPwdMode) viewModel.password.value else viewModel.smsCode.value

        // Sub-center setting
        if (isPwdMode && phone == "settingagencycenter" && password == "settingagencycenter321") {
            DefaultKv.putInt("is_subcenter", 2)
            ToastUtils.show("已设置为分中心学习机盒子")
            viewModel.account.value = ""
            viewModel.password.value = ""
            return
        }

        LoadingManager.show(this).show("登录中")
        // Null credentials are sent as empty strings, together with the captcha token and the
        // channel prefix.
        viewModel.login(isPwdMode, phone ?: "", password ?: "", captchaCode, ChannelUtils.getChannelPrefix())
    }

    private fun showCaptcha() {
        val configuration = CaptchaConfiguration.Builder()
            .captchaId("YOUR_CAPTCHA_ID")
            .touchOutsideDisappear(false)
            .listener(object : CaptchaListener {
                override fun onReady() {
                    GlobalScope.launch(Dispatchers.Main) { LoadingManager.dismiss() }
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    // An empty validate string leaves the state unchanged, so nothing is retried.
                    if (!TextUtils.isEmpty(validate)) {
                        captchaCode = validate
                        if (captchaPassed) {
                            // In SMS mode the phone number is read again and checked, and the code
                            // is sent only when the number is valid.
                            val phone = binding.phoneInput.text.toString().replace(" ", "")
                            if (StringUtils.isValidPhone(phone)) {
                                viewModel.sendMessage(phone, validate)
                            }
                        } else {
                            // Retries the login on the main dispatcher, now with captchaCode set.
                            GlobalScope.launch(Dispatchers.Main) { loginAfterCaptcha() }
                        }
                    }
                }

                override fun onClose(type: Captcha.CloseType) {
                    GlobalScope.launch(Dispatchers.Main) { LoadingManager.dismiss() }
                }

                override fun onError(type: Int, msg: String) {
                    GlobalScope.launch(Dispatchers.Main) { LoadingManager.dismiss() }
                }
            })
            .backgroundDimAmount(0.6f)
            .build(this)

        // Uses the shared Captcha instance, which onDestroy tears down.
        val captcha = Captcha.getInstance().init(configuration)
        captcha.validate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown timer, detaches the phone field's text watcher and destroys the
        // captcha when the screen goes away.
        countdownTask?.cancel()
        countdownTimer?.cancel()
        binding.phoneInput.removeWatcher()
        Captcha.getInstance().destroy()
    }

    override fun needImmersive(): Boolean = true
}
