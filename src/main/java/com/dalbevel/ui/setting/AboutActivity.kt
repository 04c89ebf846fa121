/*
 * Shows the app version and checks for updates. initView puts the version name in the title and
 * starts a check with false, initData reacts to each result, and a tap on the version item starts
 * a check with true. The loading flag is set before every check and cleared only by the result
 * observer, so taps made while a check is pending are ignored.
 */
package com.dalbevel.ui.setting

import android.view.View
import androidx.core.content.ContextCompat
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HeadLayoutBinding
import com.zenvaro.utils.DeviceUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.ui.splash.UpdateDialog
import common.ui.toast.ToastUtils

class AboutActivity : BaseBindingActivity<HeadLayoutBinding, SettingViewModel>() {

    private var loading = false
    override fun getLayoutId(): Int = R.layout.activity_about
    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java
    override fun initView() {
        binding.titleText.setTextColor(
            ContextCompat.getColor(
                applicationContext, R.color.color_1DAAFF
            )
        )
        binding.titleText.text = DeviceUtils.getVersionName(applicationContext)
        // Set before this first check so that a tap on the version item can't start a second one
        // until the result arrives.
        loading = true
        viewModel.checkUpdate(false)
    }

    override fun initData() {
        viewModel.getVersionInfoLiveData().observe(this) {
            loading = false
            if (it.isSuccess) {
               binding.titleText.setTextColor(
                   ContextCompat.getColor(
                       this, R.color.white
                   )
               )
                binding.titleText.text = getString(R.string.has_new_version)
                binding.backImage.visibility = View.VISIBLE
                it.value?.run {
                    UpdateDialog.Builder(this@AboutActivity, this) { _: View ->
                    }.build().show()
                }
            } else {
                // A failed check shows an error only when the result's extra flag is true, and
                // otherwise stays silent.
                if (it.extra == true) {
                    ToastUtils.showError(it.error?.errorMsg)
                }
            }
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.version_item -> {
                if (loading) return
                loading = true
                viewModel.checkUpdate(true)
            }

        }
    }
}
