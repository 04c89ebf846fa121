/*
 * Runs the settings screen. It loads switch states from two key-value stores, shows the cache size
 * and the current storage, and routes every row click through onClick. The local switches (mobile
 * data download, mobile data playback, new player) write their store directly, and ask for
 * confirmation only before enabling mobile data use. The wrong-book switch and logout go through
 * the view model, and their LiveData observers in initData update the UI. A shared loading dialog
 * is shown before view-model requests and is dismissed by the observers or in onDestroy.
 */
package com.dalbevel.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.annotation.StringRes
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SwitchSettingsBinding
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.download.model.StorageInfo
import com.dalbevel.download.storage.StorageUtils
import com.dalbevel.ui.login.LoginActivity
import com.dalbevel.ui.splash.AgreementActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.DeviceUtils
import com.dalbevel.utils.InterProcessKv
import com.dalbevel.utils.UserUtils
import common.ui.toast.ToastUtils
import java.io.File

class SettingActivity : BaseBindingActivity<SwitchSettingsBinding, SettingViewModel>() {
    override fun getLayoutId() = R.layout.activity_setting

    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java

    @SuppressLint("SetTextI18n")
    override fun initView() {
        binding.flag = DeviceUtils.instance.isSpecialPad()
        // The mobile data download flag lives in InterProcessKv, unlike the other two switch
        // flags, and defaults to off.
        binding.secondSwitch.setState(
            InterProcessKv.instance.getBoolean("isAllowedMobileTrafficDownload", false), true
        )
        binding.fourthSwitch.setState(
            DefaultKv.instance.getBoolean("isAllowedMobileTrafficPlay", false), true
        )
        // The new player defaults to on while its flag has never been written.
        binding.thirdSwitch.setState(
            DefaultKv.instance.getBoolean("useNewPlayer", true), true
        )
        val file: File = FileUtils.getAppCacheDir(this)
        binding.firstLabel.text = getString(R.string.cache_current_size) + FileUtils.getFormatSize(file, 3)

        val listExternalVolumes = StorageUtils.listExternalVolumes(applicationContext)
        val storageInfo = StorageUtils.choosePreferredVolume(listExternalVolumes)
        // The preferred volume is labelled internal storage when it is the first entry of the
        // volume list, and SD card storage otherwise.
        binding.secondLabel.text =
            if (listExternalVolumes.indexOf(storageInfo) == 0) "内部存储" else "SD卡存储"

        // Shown as on until the wrong-book setting requested in initData arrives.
        binding.firstSwitch.setOn(true)
    }

    override fun initData() {
        // Closed by the wrong-book observer below once the request answers.
        LoadingManager.show(this).show()
        viewModel.isAutoAddWrongBook()
        // Runs on every emission of the logout result: it stops or restarts the download service,
        // clears the stored password, logs out and opens the login screen.
        viewModel.getLogoutLiveData().observe(this) {
            DownloadUtils.restartOrStopService(this)
            //退出时 将密码置空
            UserUtils.getInstance().user?.passwordEncrypt = null
            UserUtils.getInstance().logout()
            LoginActivity.Companion.start(this)
        }
        viewModel.getAutoWrongBookLiveData().observe(this) {
            LoadingManager.dismiss()
            if (it.isSuccess) {
                // A successful result without a value is shown as on.
                binding.firstSwitch.setState(it.value?.userSetting ?: true, true)
            } else {
                ToastUtils.showError(it.error?.errorMsg)
            }
        }
    }

    fun onClick(v: View) {
        // Drops the click when ClickThrottle reports this key as throttled for the 500 ms interval
        // passed in, so double taps don't open screens or dialogs twice.
        if (ClickThrottle.isThrottled(
                "com/dalbevel/ui/setting/SettingActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) {
            return
        }
        when (v.id) {
            R.id.about_layout -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }

            R.id.account_close_layout -> {
                startActivity(Intent(this, AccountCloseActivity::class.java))
            }

            R.id.feedback_layout -> {
                startActivity(Intent(this, FeedBackActivity::class.java))
            }

            R.id.user_protocal_tv -> {
                AgreementActivity.start(this, true)
            }

            R.id.secret_protocal_tv -> {
                AgreementActivity.start(this, false)
            }

            R.id.logout_tv -> {
                showConfirmDialog(R.string.logout_tips) {
                    viewModel.logout()
                }
            }

            R.id.clearCache_layout -> {
                showConfirmDialog(R.string.clear_cache_tips) {
                    updateCacheSize()
                }
            }

            R.id.fourthType_layout -> {
                // Turning playback over mobile data off happens at once; turning it on waits for
                // the user to confirm.
                if (DefaultKv.instance.getBoolean("isAllowedMobileTrafficPlay", false)) {
                    DefaultKv.instance.putBoolean("isAllowedMobileTrafficPlay", false)
                    binding.fourthSwitch.setState(false, true)
                } else {
                    showConfirmDialog(R.string.setting_phone_item_one_desc) {
                        DefaultKv.instance.putBoolean("isAllowedMobileTrafficPlay", true)
                        binding.fourthSwitch.setState(true, true)
                    }
                }
            }

            R.id.secondType_layout -> {
                handleMobileNetClick()
            }

            R.id.switch_use_new_player -> {
                // Both reads of isOn happen before setState, so they see the same value. If the
                // switch is on, false is stored and the switch is set off.
                DefaultKv.instance.putBoolean("useNewPlayer", !binding.thirdSwitch.isOn())
                binding.thirdSwitch.setState(!binding.thirdSwitch.isOn(), true)
            }

            R.id.firstType_layout -> {
                // Switching off asks for confirmation and then requests false; switching on
                // requests true directly. The switch itself isn't changed in this handler.
                if (binding.firstSwitch.isOn()) {
                    showManualWrongBookDialog()
                } else {
                    LoadingManager.show(this).show()
                    viewModel.setAutoWrongBook(!binding.firstSwitch.isOn())
                }
            }

            R.id.secondStorage_layout -> {
                val storageInfoList = StorageUtils.listExternalVolumes(applicationContext)
                // Uses the same rule as initView: the preferred volume counts as internal when it
                // is the first list entry.
                val is_internal =
                    storageInfoList.indexOf(StorageUtils.choosePreferredVolume(storageInfoList)) == 0
                StorageSelectDialog.Builder(
                    this,
                    is_internal,
                    storageInfoList,
                    object : StorageSelectDialog.StorageSelectListener {
                        override fun onStorageSelected(
                            storageInfo: StorageInfo,
                            variableInnerStorage: Boolean
                        ) {
                            binding.secondLabel.text =
                                if (variableInnerStorage) "内部存储" else "SD卡存储"
                            // The chosen path is stored in InterProcessKv under videoDownloadPath,
                            // the same store that holds the mobile data download flag.
                            InterProcessKv.instance.putString(
                                "videoDownloadPath",
                                storageInfo.path
                            )
                        }
                    }).build().show()
            }

            R.id.personalize_layout -> {
                startActivity(Intent(this, PersonalizedSettingActivity::class.java))
            }

        }
    }

    /**
     * 手动加入错题本的dialog
     */
    private fun showManualWrongBookDialog() {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitle("自动加入错题本")
        builder.setMessage("您确定要改为手动加入错题本吗？")
        builder.setNegativeButton("取消", null)
        builder.setPositiveButton("确定") { dialog, _ ->
            LoadingManager.show(this).show()
            // The switch is on whenever this dialog is shown, so this requests false.
            viewModel.setAutoWrongBook(!binding.firstSwitch.isOn())
        }
        builder.create().show()
    }

    /**
     * Runs confirm only from the positive button; cancel just closes the dialog.
     */
    private fun showConfirmDialog(@StringRes msgId: Int, confirm: () -> Unit) {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitleRes(R.string.warm_tips)
        builder.setMessageRes(msgId)
        builder.setDismissOnClick(true)
        builder.setNegativeButtonRes(R.string.common_cancel, null)
        builder.setPositiveButtonRes(R.string.common_ok) { dialog1, which -> confirm() }
        builder.create().show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateCacheSize() {
        val file: File = FileUtils.getAppCacheDir(this)
        // The label is refreshed from the directory whether or not deletion succeeded, so it shows
        // whatever remains.
        val isDelete = FileUtils.deleteFile(file, false)
        binding.firstLabel.text = getString(R.string.cache_current_size) + FileUtils.getFormatSize(file, 3)
        if (isDelete) {
            ToastUtils.showSuccessRes(R.string.clear_cache_success)
        } else {
            ToastUtils.showErrorRes(R.string.clear_cache_failed)
        }
    }

    private fun handleMobileNetClick() {
        if (InterProcessKv.instance.getBoolean(
                "isAllowedMobileTrafficDownload",
                false
            )
        ) {
            InterProcessKv.instance.putBoolean("isAllowedMobileTrafficDownload", false)
            binding.secondSwitch.setState(false, true)
            // Downloads are stopped only when the device is connected, not on Wi-Fi and on mobile
            // data. In every other state only the flag and the switch change.
            if (NetworkUtils.isNetworkConnected(this)) {
                if (!NetworkUtils.isWifiConnected(this)) {
                    // downloading over mobile data was just turned off, so pause running downloads
                    if (NetworkUtils.isMobileConnected(this)) {
                        LogUtils.log("用户关闭流量下继续下载选项,此时暂停所有下载")
                        DownloadUtils.sendStopWithReason(
                            this,
                            2
                        )
                    }
                }
            }
        } else {
            // Enabling download over mobile data waits for the user to confirm.
            showConfirmDialog(R.string.only_allow_wifi_tips) {
                InterProcessKv.instance.putBoolean("isAllowedMobileTrafficDownload", true)
                binding.secondSwitch.setState(true, true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // LoadingManager.dismiss takes no activity, so it is called here to close a loading dialog
        // left open by a request that hasn't answered yet.
        LoadingManager.dismiss()
    }
}
