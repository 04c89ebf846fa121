/*
 * Runs a login screen that is started for a result and returns the signed-in user to its caller as
 * Gson JSON under "userJson", or RESULT_CANCELED, or result code 1 when the required extras are
 * missing. initView picks one of two modes: a saved user with a token hides the form so only token
 * authorization remains, and otherwise restoreLoginState shows the form. initObserver routes
 * login, SMS and error results from the view model back into the UI. The same screen covers
 * password login and phone-code login, with a 60-second resend countdown. A captcha step can run
 * before a code is resent or before a login is retried, with validateCode and loginAfterCaptcha
 * carrying state between those steps.
 */
package com.dalbevel.ui.unionlogin

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.UnionLoginBinding
import com.zenvaro.utils.ActivityStack
import com.zenvaro.utils.ValidateUtils
import com.zenvaro.utils.KeyboardUtils as ViewUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.User
import com.dalbevel.ui.coursefree.info.GuideState
import com.dalbevel.ui.coursefree.list.guideShown
import com.dalbevel.ui.splash.AgreementActivity
import com.dalbevel.utils.ChannelUtils
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.PhoneEditText
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import lib.image.loader.ImageLoader
import common.ui.toast.ToastUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The activity is its own click handler through the binding, so every button in the layout reaches
 * onClick.
 */
class UnionLoginActivity : BaseBindingActivity<UnionLoginBinding, UnionLoginViewModel>(),
    View.OnClickListener {

    /**
     * Seconds left before another SMS code may be requested; the registerButton branch of onClick
     * ignores taps while this is above zero.
     */
    private var countdown = 0
    /**
     * Kept in fields so onDestroy can stop the countdown; each successful send replaces both with
     * a new pair.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Chooses what a passed captcha does next: true resends the SMS code, false resubmits the
     * login.
     */
    private var loginAfterCaptcha = false
    /**
     * Token from the last passed captcha; stays null until one passes and is then sent with every
     * later code request and login.
     */
    private var validateCode: String? = null

    override fun getLayoutId(): Int = R.layout.activity_union_login

    override fun getViewModelClass(): Class<UnionLoginViewModel> =
        UnionLoginViewModel::class.java

    override fun needImmersive(): Boolean = true

    override fun initView() {
        val user = UserUtils.instance.user
        binding.clickHandler = this
        binding.viewModel = viewModel
        // A saved user with a token and logout not true gets only the authorize path; any other
        // state logs out and shows the form.
        if (user != null && !user.token.isNullOrEmpty() && user.logout != true) {
            hideLoginPanel()
        } else {
            restoreLoginState()
        }

        // login_logo is shown while loading and also when facedata is null or fails to load.
        val imageRequest = ImageLoader.with()
        imageRequest.load(user?.facedata)
        imageRequest.placeholder(R.drawable.login_logo)
        imageRequest.error(R.drawable.login_logo)
        imageRequest.into(binding.avatarImage)

        val text = user?.let { it.username } ?: ""
        binding.footerText.text = text
    }

    override fun initObserver() {
        // Both extras are required; if either is missing the activity finishes with code 1 before
        // any observer is registered.
        viewModel.account = intent.getStringExtra("package")
        viewModel.token = intent.getStringExtra("source_type")
        if (viewModel.account.isNullOrEmpty() || viewModel.token.isNullOrEmpty()) {
            setResult(1)
            finish()
            return
        }
        // Success serializes the user and returns RESULT_OK. With rememberLogin set, codes 1003
        // and 1002 only toast and keep the form hidden, while every other failure falls through to
        // restoreLoginState.
        viewModel.loginResult.observe(this) {
            LoadingManager.dismiss()
            if (it.isSuccess) {
                val user = it.value
                val intent = Intent()
                val gson = Gson()
                intent.putExtra("userJson", gson.toJson(user))
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (viewModel.rememberLogin) {
                if (it.error?.code == 1003 || it.error?.code == 1002) {
                    ToastUtils.showError(it.error?.message)
                    return@observe
                } else if (it.error?.code == 120101003) {
                    ToastUtils.showError("登录信息失效，请重新登录")
                }
                restoreLoginState()
            } else if (viewModel.protocolChecked.value == true && it.extra == false) {
                val account = viewModel.accountData.value!!
                val password = viewModel.passwordData.value!!
                viewModel.authWithUserNamePwd(account, password)
            } else {
                LoadingManager.dismiss()
                ToastUtils.showError("登录失败")
                hideLoginPanel()
            }
        }
        // The formatted text, spaces included, is stored; submitLogin strips the spaces before
        // sending.
        binding.phoneInput.setTextChangeListener(object :
            PhoneEditText.TextChangeListener {
            override fun onTextChange(curText: String, realText: String) {
                viewModel.phoneData.setValue(curText)
                viewModel.isLoginEnabled()
            }
        })
        // Each field change recomputes loginEnabled, which submitLogin checks before sending
        // anything.
        viewModel.accountData.observe(this) { viewModel.isLoginEnabled() }
        viewModel.passwordData.observe(this) { viewModel.isLoginEnabled() }
        viewModel.codeData.observe(this) { viewModel.isLoginEnabled() }
        // The Timer thread cannot touch views, so each tick posts to the main thread. For example,
        // the first tick after 1s shows "59s", and the 60th brings countdown to 0, cancels both
        // objects and shows the retry text.
        viewModel.sendMessageResult.observe(this) {
            if (it.isSuccess) {
                ToastUtils.showMessage("验证码已经发送到您的手机")
                countdown = 60
                val timer = Timer()
                val task = object : TimerTask() {
                    override fun run() {
                        GlobalScope.launch(context = Dispatchers.Main) {
                            countdown--
                            binding.registerButton.text = "${countdown}s"
                            if (countdown <= 0) {
                                timerTask?.cancel()
                                timer.cancel()
                                binding.registerButton.text = "重新获取"
                            }
                        }
                    }
                }
                timer.schedule(task, 1000, 1000)
                timerTask = task
                this@UnionLoginActivity.timer = timer
            } else {
                // These two codes open the captcha in resend mode, so a pass calls sendMessage
                // again with its token.
                if (it.error?.code == 100009001 || it.error?.code == 100009002) {
                    loginAfterCaptcha = true
                    showCaptcha()
                } else {
                    ToastUtils.showError(it.error?.message)
                }
            }
        }
        // For -10008 the loading dialog stays up until the captcha's own onReady, onClose or
        // onError dismisses it, and a pass then resubmits the login.
        viewModel.errorData.observe(this) {
            if (it.code != -10008) {
                LoadingManager.dismiss()
            }
            if (it.code == -10008) {
                loginAfterCaptcha = false
                showCaptcha()
            } else if (it.code == -10006) {
                val messageDialog = MessageDialog.MessageDialogBuilder(this)
                messageDialog.setTitle("账号未注册")
                messageDialog.setMessage("请到网站注册账号：https://www.lesson-site.example")
                // The positive button does nothing beyond closing the dialog.
                messageDialog.setPositiveButton("确定") { _, _ ->

                }
                messageDialog.create().show()
            } else {
                ToastUtils.showError(it.message)
            }
        }
    }

    /**
     * Tapping outside cannot close the challenge. Every callback except onValidate only dismisses
     * the loading dialog, on the main thread.
     */
    private fun showCaptcha() {
        val configuration =
            CaptchaConfiguration.Builder().captchaId("YOUR_CAPTCHA_ID")
                .touchOutsideDisappear(false).listener(object : CaptchaListener {
                    override fun onClose(closeType: Captcha.CloseType?) {
                        GlobalScope.launch(context = Dispatchers.Main) {
                            LoadingManager.dismiss()
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        GlobalScope.launch(context = Dispatchers.Main) {
                            LoadingManager.dismiss()
                        }
                    }

                    override fun onReady() {
                        GlobalScope.launch(context = Dispatchers.Main) {
                            LoadingManager.dismiss()
                        }
                    }

                    // An empty validate does nothing. In resend mode the phone is read again with
                    // its spaces removed, and an invalid number is dropped silently.
                    override fun onValidate(result: String?, validate: String?, message: String?) {
                        if (!TextUtils.isEmpty(validate)) {
                            validateCode = validate!!
                            if (loginAfterCaptcha) {
                                val phone =
                                    binding.phoneInput.text.toString()
                                        .replace(" ", "")
                                if (ValidateUtils.isValidPhone(phone)) {
                                    viewModel.sendMessage(phone, validate)
                                }
                            } else {
                                GlobalScope.launch(context = Dispatchers.Main) {
                                    submitLogin()
                                }
                            }
                        }
                    }
                }).backgroundDimAmount(0.6f).build(this)
        // init applies the configuration and validate opens the challenge.
        val captcha = Captcha.getInstance().init(configuration)
        captcha.validate()
    }

    override fun onDestroy() {
        // Stops further ticks from writing to the binding after destroy; timer is null if no code
        // was ever sent.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Back always finishes with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        cancelLogin()
    }

    override fun onClick(v: View?) {
        // A null view ends the handler.
        when (v?.id ?: return) {
            R.id.imgClose -> cancelLogin()
            R.id.no_login_text -> cancelLogin()
            R.id.authLogin -> {
                LoadingManager.show(this).show("授权中")
                viewModel.authWithToken()
            }
            // Both views toggle autoLogin, the agreement flag that submitLogin requires, and the
            // icon mirrors it.
            R.id.protocolCheckBox, R.id.policyText -> {
                viewModel.autoLogin = !viewModel.autoLogin
                binding.closeIcon.setImageResource(if (viewModel.autoLogin) R.drawable.login_checked_icon else R.drawable.login_uncheck_icon)
            }
            // protocolChecked true means password mode. Switching to it copies the trimmed phone
            // into an empty name field, and switching back copies the name into an empty phone
            // field only when accountData looks like a phone. Focus and cursor then move to the
            // end of the active field.
            R.id.agreementCheckBox -> {
                viewModel.protocolChecked.setValue(!(viewModel.protocolChecked.value ?: false))
                if (viewModel.protocolChecked.value == true) {
                    //用户名密码登录
                    if (binding.nameInput.text.isNullOrEmpty() && !binding.phoneInput.text.isNullOrEmpty()) {
                        binding.nameInput.setText(binding.phoneInput.getTextTrim())
                    }
                    binding.nameInput.requestFocus()
                    binding.nameInput.setSelection(binding.nameInput.text?.length ?: 0)
                } else {
                    //手机号验证码登录
                    if (binding.phoneInput.text.isNullOrEmpty() &&
                        ValidateUtils.isPhoneLike(viewModel.accountData.value)
                    ) {
                        binding.phoneInput.setText(binding.nameInput.text)
                    }
                    binding.phoneInput.requestFocus()
                    binding.phoneInput.setSelection(binding.phoneInput.text?.length ?: 0)
                }
                viewModel.isLoginEnabled()
            }
            R.id.registerAgreement -> {
                AgreementActivity.start(this, false)
            }
            R.id.userAgreement -> {
                AgreementActivity.start(this, true)
            }
            // The guards run in order: an active countdown, a send already in flight, then a bad
            // phone number. Only after them is the code requested with any held captcha token.
            R.id.registerButton -> {
                if (countdown > 0) return
                if (viewModel.sendingMessage) {
                    ToastUtils.showError("正在获取验证码，请稍等")
                    return
                }
                val phone = binding.phoneInput.text.toString().replace(" ", "")
                if (!ValidateUtils.isValidPhone(phone)) {
                    ToastUtils.showError("请输入正确的手机号")
                    return
                }
                viewModel.sendMessage(phone, validateCode)
            }
            R.id.submitText -> submitLogin()
            else -> return
        }
    }

    /**
     * Unchecked agreement shakes captchaInput and toasts, and a disabled login returns silently.
     * Password mode sends accountData with passwordData; code mode sends phoneData without spaces,
     * so "138 0000 0000" becomes "13800000000", together with codeData. Null values go out as "",
     * along with the captcha token and the channel prefix.
     */
    fun submitLogin() {
        if (!viewModel.autoLogin) {
            ViewUtils.shake(binding.captchaInput, this)
            ToastUtils.showError("请勾选同意协议")
            return
        }
        if (viewModel.loginEnabled.value != true) return

        val passwordMode = viewModel.protocolChecked.value == true
        val account = if (passwordMode) viewModel.accountData.value else
            viewModel.phoneData.value?.replace(" ", "")
        val pwdOrCode = if (passwordMode) viewModel.passwordData.value else
            viewModel.codeData.value
        LoadingManager.show(this).show("登录中")
        viewModel.login(
            passwordMode, account ?: "", pwdOrCode ?: "", validateCode,
            ChannelUtils.getChannelPrefix()
        )
    }

    fun cancelLogin() {
        // Also used by the close and skip buttons, so every exit reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Registers the activity on ActivityStack, logs out and clears both guide flags. If a user is
     * still returned after logout, the form switches to password mode with that username filled
     * in. The keyboard opens on the active field after a 500 delay, and rememberLogin is cleared
     * so later failures take the retry or toast branches.
     */
    private fun restoreLoginState() {
        ActivityStack.getInstance().register(this)
        UserUtils.instance.logout()
        guideShown = false
        GuideState.shown = false
        val user = UserUtils.instance.user
        if (user != null) {
            viewModel.protocolChecked.setValue(true)
            viewModel.accountData.value = user.username
        }
        if (viewModel.protocolChecked.value == true) {
            binding.nameInput.requestFocus()
            ViewUtils.showKeyboard(binding.nameInput, 500)
        } else {
            binding.phoneInput.requestFocus()
            ViewUtils.showKeyboard(binding.phoneInput, 500)
        }
        viewModel.rememberLogin = false
        binding.contentLayout.visibility = View.VISIBLE
    }

    /**
     * Only the form is hidden. rememberLogin makes later login failures take the remembered-login
     * branch.
     */
    private fun hideLoginPanel() {
        viewModel.rememberLogin = true
        binding.contentLayout.visibility = View.GONE
    }

}
