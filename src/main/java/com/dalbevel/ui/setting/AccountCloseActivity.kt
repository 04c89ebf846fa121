/*
 * Displays the activity_account_close layout under the base view model, with no view setup, data
 * observing or click handling of its own.
 */
package com.dalbevel.ui.setting

import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.StateHeadBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel

class AccountCloseActivity : BaseBindingActivity<StateHeadBinding, BaseViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_account_close
}
