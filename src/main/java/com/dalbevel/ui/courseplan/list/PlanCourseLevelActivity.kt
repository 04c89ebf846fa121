/*
 * Lets the user pick a study level for a course plan passed in the intent, then opens the plan's
 * info screen. The level list is filled at once from the view model's sorted levels. A separate
 * request loads the student's protector and shows its avatar, with loading, error and retry states
 * in the content frame. Confirming saves the chosen level key under the user and plan, then
 * replaces this screen with the info screen.
 */
package com.dalbevel.ui.courseplan.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HeadScrollBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.ui.courseplan.StudyLevelAdapter
import com.dalbevel.ui.courseplan.info.CoursePlanInfoActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.decoration.GridSpaceDecoration
import lib.image.loader.ImageLoader
import common.ui.toast.ToastUtils

class PlanCourseLevelActivity : BaseBindingActivity<HeadScrollBinding, CoursePlanLevelViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.head_scroll

    override fun getViewModelClass(): Class<CoursePlanLevelViewModel> = CoursePlanLevelViewModel::class.java

    private val adapter = StudyLevelAdapter()

    lateinit var coursePlan: CoursePlanBean

    private fun loadPlan() {
        binding.contentFrame.showLoading()
        viewModel.fetchStudentProtector()
    }

    override fun initView() {
        // Without a plan the screen closes and initView stops, so nothing else is set up.
        coursePlan = intent.getParcelableExtra("coursePlan") ?: run {
            finish()
            return
        }
        binding.clickListener = this
        binding.listView.layoutManager = GridLayoutManager(this, 2)
        binding.listView.addItemDecoration(GridSpaceDecoration(ScreenUtils.dp2px(this, 16f), false))
        adapter.setList(viewModel.sortedLevels(coursePlan))
        binding.listView.adapter = adapter
        loadPlan()
        binding.contentFrame.setRetryListener { loadPlan() }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        viewModel.studentProtectorLiveData.observe(this) {
            if (it.isSuccess) {
                binding.contentFrame.showContent()
                val protector = it.value
                ImageLoader.create()
                    .placeholder(R.drawable.avatar)
                    .load(protector?.faceData)
                    .into(binding.avatarImage)
            } else {
                binding.contentFrame.showError(it.error)
            }
        }
    }

    override fun onClick(view: View) {
        // Clicks within 500ms of the previous one are dropped.
        if (ClickThrottle.isFastClick("com/dalbevel/ui/courseplan/list/PlanCourseLevelActivityonClick(Landroid/view/View;)V", 500L)) {
            return
        }
        // With no level selected, a toast asks for one and the screen stays open.
        val key = adapter.getSelectedItem()?.key ?: run {
            ToastUtils.show("请选择层次")
            return
        }
        // The key combines the username and the plan's uniStr, so each user keeps a separate
        // choice per plan.
        DefaultKv.putString("sp_plan_course_level_key${UserUtils.getLazyInstance().getUsername()}${coursePlan.uniStr}",
            key)
        CoursePlanInfoActivity.start(this, coursePlan)
        // Finishing means back from the info screen skips this picker.
        finish()
    }

    companion object PlanCourseLevelLauncher {
        fun start(context: Context, coursePlan: CoursePlanBean) {
            val intent = Intent(context, PlanCourseLevelActivity::class.java)
            intent.putExtra("coursePlan", coursePlan)
            context.startActivity(intent)
        }
    }
}
