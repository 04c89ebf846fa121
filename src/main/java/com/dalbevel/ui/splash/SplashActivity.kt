/*
 * Runs the startup screen: it launches the view model's init and then reacts to two streams from
 * it. A version-info stream opens an update dialog, and an ApiException stream picks the next
 * screen or a blocking dialog from the error code. Before any init, initView compares the app
 * signature and stops on a mismatch. The network and offline dialogs store themselves in the
 * dialog field and register a single network callback, which dismisses the stored dialog and
 * relaunches init once a network becomes available. The clock dialog polls once a second instead,
 * and onDestroy unregisters the callback and cancels that polling.
 */
package com.dalbevel.ui.splash

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Network
import android.provider.Settings
import android.view.View
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.TextOnlyBinding
import com.zenvaro.utils.DeviceUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.NetworkUtils
import com.zenvaro.utils.TimeUtils
import com.zenvaro.utils.WindowUtils
import com.dalbevel.MainApplication
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.VersionInfo
import com.dalbevel.ui.login.ChannelActivity
import com.dalbevel.ui.login.LoginActivity
import com.dalbevel.ui.login.OneKeyLoginUtils
import com.dalbevel.ui.login.SupplementUserInfoActivity
import com.dalbevel.utils.DeviceUtils as PadUtils
import com.dalbevel.utils.QuestionnaireNavigator
import com.dalbevel.ui.offline.CourseOfflineActivity
import common.ui.toast.ToastUtils
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashActivity : BaseBindingActivity<TextOnlyBinding, SplashViewModel>() {
    /**
     * Created at most once by registerNetworkCallback and unregistered in onDestroy.
     */
    private var networkCallback: NetworkUtils.NetworkCallback? = null
    /**
     * The open network or offline dialog, if any. Non-null tells the network callback to dismiss
     * it and retry init, and it is reset to null afterwards so a second onAvailable does nothing.
     */
    private var dialog: Dialog? = null
    private var timeCheckTask: TimerTask? = null
    private var timeCheckTimer: Timer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    private fun registerNetworkCallback() {
        // Both showNetworkDialog and showOfflineDialog call this, so the guard keeps repeated
        // errors from registering more than one callback.
        if (networkCallback != null) return

        networkCallback = object : NetworkUtils.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                LogUtils.log("网络连接成功")
                if (dialog != null) {
                    // onAvailable is not called on the main thread, so the dismiss and the init
                    // relaunch are posted to Dispatchers.Main.
                    GlobalScope.launch(Dispatchers.Main) {
                        dialog?.dismiss()
                        dialog = null
                        viewModel.launchInit()
                    }
                }
            }
        }
        NetworkUtils.registerCallback(applicationContext, networkCallback!!)
    }

    /**
     * Maps each error code to one outcome, and any unlisted code goes to the login screen and
     * closes the splash. Only some branches call finish here; the advert, questionnaire,
     * supplement-info and one-key-login paths do not.
     */
    private fun handleApiError(e: ApiException) {
        when (e.code) {
            -10003 -> {
                AdvertActivity.start(this, viewModel.advert)
            }
            -10004 -> {
                startActivity(Intent(this, ChannelActivity::class.java))
                finish()
            }
            -10005 -> {
                if (PadUtils.isSpecialPad()) {
                    QuestionnaireNavigator.instance.openQuestionnaireOrMain(this)
                }else{
                    SupplementUserInfoActivity.start(this, viewModel.advert)
                }
            }
            -10007 -> {
                // Declining the agreement closes the splash. Accepting runs
                // MainApplication.initThirdParty before init is relaunched.
                val dialog: Dialog? = AppAgreementDialog
                    .Builder(this,
                        View.OnClickListener { finish() },
                        View.OnClickListener {
                            MainApplication.initThirdParty()
                            viewModel.launchInit()
                        })
                    .build()
                dialog?.show()
            }

            -10009 -> {
                showTimeDialog()
            }

            -100010 -> {
                showMessageDialog(e.msg)
            }

            -100011 -> {
                //弹无网络弹窗
                showNetworkDialog()
            }

            -100012 -> {
                showOfflineDialog()
            }
            -100013 -> {
                OneKeyLoginUtils(this).startOneKeyLogin()
            }

            -10001 -> {
                QuestionnaireNavigator.instance.openQuestionnaireOrMain(this)
            }

            else -> {
                LoginActivity.start(this)
                finish()
            }
        }
    }

    /**
     * Shows the server's message. The positive button asks the view model to log in again rather
     * than leaving the screen.
     */
    private fun showMessageDialog(message: String?) {
        val messageDialogBuilder = MessageDialog.MessageDialogBuilder(this)
        messageDialogBuilder.setTitleRes(R.string.upgrade_now)
        messageDialogBuilder.setMessage(message)
        messageDialogBuilder.setNegativeButtonRes(R.string.exit) { dialog: DialogInterface?, which: Int ->
            finish()
        }
        messageDialogBuilder.setPositiveButtonRes(R.string.login) { dialog: DialogInterface?, which: Int ->
            viewModel.updateHdLogin()
        }

        messageDialogBuilder.create().show()
    }

    private fun showNetworkDialog() {
        val messageDialogBuilder = MessageDialog.MessageDialogBuilder(this)
        messageDialogBuilder.setTitleRes(R.string.dialog_network_title)
        messageDialogBuilder.setMessageRes(R.string.dialog_network_message)
        // Stays open after a button press, so after visiting settings the dialog remains until the
        // network callback or the exit button removes it.
        messageDialogBuilder.setDismissOnClick(false)
        messageDialogBuilder.setPositiveButtonRes(R.string.dialog_exit) { dialog: DialogInterface?, which: Int ->
            finish()
        }
        messageDialogBuilder.setNegativeButtonRes(
            R.string.go_net_settings
        ) { dialog: DialogInterface?, which: Int ->
            try {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)
            } catch (e: Exception) {
                ToastUtils.show("跳转设置失败，请手动打开网络")
            }
        }
        // Storing the dialog in the field is what lets the network callback find and dismiss it.
        dialog = messageDialogBuilder.create()
        dialog?.show()

        registerNetworkCallback()
    }

    private fun showOfflineDialog() {
        val messageDialogBuilder = MessageDialog.MessageDialogBuilder(this)
        messageDialogBuilder.setTitleRes(R.string.dialog_network_title)
        messageDialogBuilder.setMessageRes(R.string.dialog_offline_message)
        messageDialogBuilder.setDismissOnClick(false)
        messageDialogBuilder.setNegativeButtonRes(
            R.string.go_net_settings
        ) { dialog: DialogInterface?, which: Int ->
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        // Going offline opens the offline course screen and finishes the splash.
        messageDialogBuilder.setPositiveButtonRes(R.string.go_offline) { dialog: DialogInterface?, which: Int ->
            startActivity(
                Intent(
                    this,
                    CourseOfflineActivity::class.java
                )
            )
            finish()
        }
        dialog = messageDialogBuilder.create()
        dialog?.show()

        registerNetworkCallback()
    }

    private fun showTimeDialog() {
        val messageDialogBuilder = MessageDialog.MessageDialogBuilder(this)
        messageDialogBuilder.setTitleRes(R.string.time_exception)
        messageDialogBuilder.setMessageRes(R.string.time_check_message)
        messageDialogBuilder.setDismissOnClick(false)
        messageDialogBuilder.setNegativeButtonRes(R.string.exit) { dialog: DialogInterface?, which: Int ->
            finish()
        }
        messageDialogBuilder.setPositiveButtonRes(
            R.string.go_net_settings
        ) { dialog: DialogInterface?, which: Int ->
            startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        }
        // This dialog is a local value, not the field, so the network callback never sees it and
        // only the timer task dismisses it.
        val dialog = messageDialogBuilder.create()
        dialog.show()
        //开始轮询
        val timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // Continue once the local clock is within seven days of the server time
                val diff = abs(TimeUtils.getServerTime() - Date().time)
                // The limit is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an Int. For
                // example, a clock 8 days off gives a diff of 691,200,000, so polling continues.
                if (diff <= 1000 * 60 * 60 * 24 * 7) {
                    // Stops the once-a-second polling and releases the timer's thread so that init
                    // is relaunched only once after the clock is corrected.
                    cancel()
                    timer.cancel()
                    GlobalScope.launch(Dispatchers.Main) {
                        dialog.dismiss()
                        viewModel.launchInit()
                    }
                }
            }
        }
        // The first check runs at once (delay 0), then every 1000 ms on the timer's own thread.
        timer.schedule(task, 0, 1000)
        // Kept so that onDestroy can stop the polling and release the timer.
        timeCheckTask = task
        timeCheckTimer = timer
    }

    private fun showUpdateDialog(info: VersionInfo) {
        // The dialog's button callback relaunches init with false instead of the default call used
        // elsewhere.
        UpdateDialog.Builder(
            this,
            info
        ) { v: View? -> viewModel.launchInit(false) }.build().show()
    }

    /**
     * Left empty, so the Back key does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    override fun initView() {
        // Refuse to run unless the app is signed with the expected certificate
        if (!DeviceUtils.getSignatureFingerprint(this).equals(
                "D7:5B:B8:8A:D3:EC:B4:6F:CE:3F:01:A8:58:47:07:F7", ignoreCase = true
            )
        ) {
            val messageDialogBuilder = MessageDialog.MessageDialogBuilder(this)
            messageDialogBuilder.setMessageRes(R.string.error_illegal_signature)
            messageDialogBuilder.setDismissOnClick(false)
            // Ends the whole process instead of finishing the activity.
            messageDialogBuilder.setPositiveButtonRes(R.string.exit) { dialog, which -> exitProcess(0) }
            messageDialogBuilder.create().show()
            // Returning here means launchInit never runs when the signature does not match.
            return
        }

        viewModel.launchInit()
    }

    override fun initData() {
        // If the activity is only being brought to the front of an existing task, it finishes at
        // once instead of rerunning the startup flow.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        WindowUtils.setupStatusBar(this)
        WindowUtils.setupNavigationBar(this)

        // The layout's text view shows the device model.
        binding.textView.text = DeviceUtils.getDeviceModel(applicationContext)

        // Both observers are bound to this activity's lifecycle, so they stop delivering after it
        // is destroyed.
        viewModel.versionInfoLiveData.observe(this) { info: VersionInfo ->
            showUpdateDialog(
                info
            )
        }
        viewModel.loginError.observe(this) { e: ApiException -> handleApiError(e) }
    }

    override fun onDestroy() {
        super.onDestroy()

        networkCallback?.let {
            NetworkUtils.unregisterCallback(applicationContext, it)
        }
        // Cancelling both the task and the timer covers the activity being destroyed while the
        // clock is still out of range and polling continues.
        timeCheckTask?.cancel()
        timeCheckTimer?.cancel()
        // Clears the window background drawable as the activity goes away.
        window.setBackgroundDrawable(null)
    }

    companion object {
        /** The illegal-signature dialog's exit button: ends the whole process. */
        @JvmStatic
        fun onHaltClick(dialog: DialogInterface?, which: Int) {
            exitProcess(0)
        }
    }
}
