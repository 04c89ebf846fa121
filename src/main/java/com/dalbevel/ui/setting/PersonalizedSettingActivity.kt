/*
 * Shows a switch for the personalized setting. The switch starts on, the stored value is fetched,
 * and every change made through the switch is sent to the view model. Each fetched result then
 * sets the switch state.
 */
package com.dalbevel.ui.setting

import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SwitchBinding
import com.zenvaro.widget.ShSwitchView
import com.dalbevel.base.BaseBindingActivity
import common.ui.toast.ToastUtils

class PersonalizedSettingActivity :
    BaseBindingActivity<SwitchBinding, SettingViewModel>() {
    override fun getLayoutId() = R.layout.activity_personalize_setting
    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java

    override fun initView() {
        binding.switchView.setOn(true)
        viewModel.getPersonalizedSetting()
        binding.switchView.setOnSwitchStateChangeListener(ShSwitchView.OnSwitchStateChangeListener { shSwitchView, on ->
            viewModel.setPersonalizedSetting(on)
        })
    }

    override fun initData() {
        viewModel.getPersonalizedSettingLiveData().observe(this) {
            if (it.isSuccess) {
                // A successful result without a value or visitStatus is shown as on.
                val value = it.value?.visitStatus ?: true
                binding.switchView.setState(value, true)
            } else {
                ToastUtils.showError(it.error?.errorMsg)
            }
        }

    }
}
