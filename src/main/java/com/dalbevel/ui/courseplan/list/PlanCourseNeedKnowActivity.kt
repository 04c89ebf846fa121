/*
 * Shows the activity_plan_course_need_know layout with the base view model; it defines nothing
 * beyond the layout id.
 */
package com.dalbevel.ui.courseplan.list

import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ActivityPlanCourseNeedKnowBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.base.BaseViewModel

class PlanCourseNeedKnowActivity : BaseBindingActivity<ActivityPlanCourseNeedKnowBinding, BaseViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_plan_course_need_know
    }
}
