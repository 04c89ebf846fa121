/*
 * Shows the head layout with the base view model and adds no behaviour of its own.
 */
package com.dalbevel.ui.courseplan.list

import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HeadBinding3
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel

class PlanCourseIntroduceActivity : BaseBindingActivity<HeadBinding3, BaseViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.head
    }
}
