/*
 * Screen where a user picks a period that has not started yet to make up a course plan lesson.
 * start packs three ids into the intent, and initView checks them, copies them into
 * CoursePlanChangeViewModel, wires LevelAdapter and triggers fetchMakeUpLesson. initData observes
 * makeUpPeriod to fill the subtitle and the list. It also observes makeUpResult to close the
 * loading view and show the outcome. onClick submits only once a level is chosen.
 */
package com.dalbevel.ui.courseplan.info.change

import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadListBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.courseplan.CanMakeUpPeriodBean
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.ui.courseplan.info.LevelAdapter
import com.dalbevel.ui.courseplan.showResultView
import common.ui.toast.ToastUtils

class MakeUpActivity : BaseBindingActivity<DownloadListBinding, CoursePlanChangeViewModel>(),
    View.OnClickListener {

    private lateinit var changePeriodTimeAdapter: LevelAdapter

    companion object {
        fun start(context: Context, trainingId: Int, seasonId: Int, reservationId: Int) {
            val intent = Intent(context, MakeUpActivity::class.java)
            intent.putExtra("trainingId", trainingId)
            intent.putExtra("seasonId", seasonId)
            intent.putExtra("reservationId", reservationId)
            context.startActivity(intent)
        }
    }

    /**
     * Only items at step 5 copy their trainingId into viewModel.selectedItem; items at other steps
     * leave it unchanged.
     */
    private fun onSelectListener(bean: LevelBean) {
        if (bean.step == 5) {
            viewModel.selectedItem.trainingId = bean.trainingId
        }
    }

    override fun initView() {
        val courseId = intent.getIntExtra("trainingId", -1)
        val lessonId = intent.getIntExtra("seasonId", -1)
        val levelId = intent.getIntExtra("reservationId", -1)
        // A missing extra reads as -1 and closes the screen before any binding or fetching
        // happens, so later code can rely on all three ids.
        if (courseId != -1 && lessonId != -1 && levelId != -1) {
            viewModel.courseId = courseId
            viewModel.lessonId = lessonId
            viewModel.levelId = levelId
        } else {
            finish()
            return
        }
        binding.clickListener = this
        changePeriodTimeAdapter = LevelAdapter(::onSelectListener)
        binding.listView.adapter = changePeriodTimeAdapter
        refreshPlanData()
        // Retry reruns the same fetch and shows the loading state again.
        binding.headLayout.setRetryListener {
            refreshPlanData()
        }
    }

    private fun refreshPlanData() {
        binding.headLayout.showLoading()
        viewModel.fetchMakeUpLesson()
    }

    override fun initData() {
        viewModel.makeUpPeriod.observe(this) {
            if (it.isSuccess) {
                binding.headLayout.hideAll()
                // The used count is totalNum minus leftNum, with a missing leftNum taken as 0. For
                // example, totalNum 5 and leftNum 2 show 5 chances and 3 used.
                val total = "你可以选择还未开始的时段补学，该学习计划工具有${(it.value as CanMakeUpPeriodBean?)?.totalNum}次补学机会，已使用${
                    (it.value as CanMakeUpPeriodBean?)?.totalNum?.minus(
                        (it.value as CanMakeUpPeriodBean?)?.leftNum ?: 0
                    )
                }次"
                binding.subtitleText.text = total
                // The items come from the view model rather than straight from the response.
                changePeriodTimeAdapter.setList(viewModel.buildMakeUpItems())
            } else {
                binding.headLayout.showError(it.error)
            }
        }
        viewModel.makeUpResult.observe(this) {
            LoadingManager.dismiss()
            // Set on both success and failure, before the result view is shown.
            viewModel.showDialog = true
            if (it.isSuccess) {
                // Tells the course plan and course list screens to reload, since a make-up changes
                // their data.
                LiveEventBus.get<Boolean>("refresh_course_plan_info").post(true)
                LiveEventBus.get<Boolean>("refresh_course_plan_list").post(true)
                LiveEventBus.get<Boolean>("refresh_course_list").post(true)
                showResultView(
                    this,
                    binding.headLayout,
                    true,
                    "申请补学成功"
                ) {
                    onBackPressed()
                }
            } else {
                showResultView(
                    this,
                    binding.headLayout,
                    false,
                    it.error?.errorMessage ?: "申请补课失败"
                ) {
                    onBackPressed()
                }
            }
        }

    }

    override fun onClick(v: View?) {
        // Ignores repeated clicks within 500 ms
        if (ClickThrottle.isThrottled(
                "com/dalbevel/ui/courseplan/info/change/MakeUpActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) return
        when (v?.id) {
            R.id.okButton -> {
                // A null or empty selection shows a toast and sends nothing.
                if (changePeriodTimeAdapter.getSelectedLevels().isNullOrEmpty()) {
                    ToastUtils.show("请选择学习时段！")
                } else {
                    // The loading view shown here is closed by the makeUpResult observer.
                    LoadingManager.show(this).show()
                    viewModel.submitMakeUpLesson()
                }
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_download_list
    override fun getViewModelClass(): Class<CoursePlanChangeViewModel> = CoursePlanChangeViewModel::class.java
}
