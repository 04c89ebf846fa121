/*
 * Lets the user change the study time slot of a course plan. The screen reads the plan and the
 * training id from the intent, asks CoursePlanChangeViewModel to load the period info, then fills
 * one LevelAdapter with change-type entries (step 1) and period entries (step 5) taken from the
 * shared viewModel.periodItems. Taps on list items update viewModel.selectedItem, and the submit
 * button sends that selection. The result is shown through showResultView and posted on three
 * LiveEventBus refresh keys. syncSelectedLevel runs buildChangeTypeItems before
 * buildPeriodChangeItems, and a change-type tap drops the old step>1 entries before the period
 * list is rebuilt.
 */
package com.dalbevel.ui.courseplan.info.change

import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CourseListBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.ui.courseplan.info.LevelAdapter
import com.dalbevel.ui.courseplan.showResultView

class ChangePeriodTimeActivity : BaseBindingActivity<CourseListBinding, CoursePlanChangeViewModel>(),
    View.OnClickListener {
    private lateinit var changePeriodTimeAdapter: LevelAdapter

    override fun getViewModelClass(): Class<CoursePlanChangeViewModel> {
        return CoursePlanChangeViewModel::class.java
    }

    override fun initView() {
        val coursePlanBean = intent.getParcelableExtra<CoursePlanBean>("coursePlanBean")
        // Both extras are supplied by start(). A value of -1 marks a missing training id, and the
        // screen closes without loading anything when either extra is absent.
        val currentTrainingId = intent.getIntExtra("currentTrainingId", -1)
        if (coursePlanBean == null || currentTrainingId == -1) {
            finish()
            return
        }

        viewModel.coursePlan = coursePlanBean
        viewModel.courseId = currentTrainingId

        binding.clickHandler = this
        changePeriodTimeAdapter =
            LevelAdapter(::onSelectListener)
        binding.recyclerView.adapter = changePeriodTimeAdapter
        // Only the loading state is shown here; the data arrives later through the periodInfo
        // observer.
        loadPlanData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_period_time
    }

    override fun initData() {
        // Runs once the period info is loaded. The subtitle shows the remaining change count, or 0
        // when the response has none, and then the list is rebuilt with default selections.
        viewModel.periodInfo.observe(this) {
            binding.stateHead.hideAll()
                binding.subtitleView.text =
                    "调整时段说明：你可以调整你规划的学习时段，每次规划开始前10分钟，该次不能再调整。本规划你还有${it.value?.count?:0}次调整机会。"

                syncSelectedLevel()
        }

        viewModel.changeSuccess.observe(this) {
            LoadingManager.dismiss()
            finish()
        }
        // On failure, the title falls back to a default text and the message falls back to the
        // error's errorMsg. In both outcomes the back action closes the screen.
        viewModel.changeResult.observe(this) {
            LoadingManager.dismiss()
            viewModel.loading = true
            if (it.isSuccess) {
                // Posts on three refresh keys so that other course and plan views can reload after
                // a successful change.
                LiveEventBus.get<Any>("refresh_course_list").post(true)
                LiveEventBus.get<Any>("refresh_course_plan_info").post(true)
                LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
                showResultView(
                    this,
                    binding.stateHead,
                    true,
                    it.value?.title ?: "调时段成功",
                    "${viewModel.selectedItem.changeContent}时段已调换",
                    it.value?.message
                ) {
                    onBackPressed()
                }
            } else {
                showResultView(
                    this,
                    binding.stateHead,
                    false,
                    it.value?.title ?: "调时段失败",
                    it.value?.message ?: it.error?.errorMsg
                ) {
                    onBackPressed()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Ignores the click when ClickThrottle reports it as throttled for the 500 ms window keyed
        // by this signature string.
        if (ClickThrottle.isThrottled(
                "com/dalbevel/ui/courseplan/info/change/ChangePeriodTimeActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) {
            return
        }
        when (v?.id) {
            R.id.change_period_time_btn -> {
                // The spinner is dismissed by the changeResult or changeSuccess observer.
                LoadingManager.show(this)
                    .show()
                viewModel.launchChangeStudentServicePeriod()
            }
        }
    }

    private fun loadPlanData() {
        binding.stateHead.showLoading()
        viewModel.launchChangeServicePeriod()
    }

    private fun onSelectListener(levelBean: LevelBean) {
        // Steps other than 1 and 5 are ignored.
        when (levelBean.step) {
            1 -> {
                viewModel.selectedItem.changeType = levelBean.changeType
                viewModel.selectedItem.changeContent = levelBean.changeContent
                // Drop every item beyond the change-type step before rebuilding the period items
                (viewModel.periodItems.size - 1 downTo 0).forEach {
                    // Walking the indices from the end keeps removeAt from shifting entries not
                    // yet visited. For example, with steps [1,1,5,5,5], indices 4, 3 and 2 are
                    // removed and 0 and 1 stay.
                    if (viewModel.periodItems[it].step > 1) {
                        viewModel.periodItems.removeAt(it)
                    }
                }
                // Rebuilds the period entries for the newly chosen change type and picks its
                // default period before the adapter is refreshed.
                updateSelectedPeriod()
                changePeriodTimeAdapter.setList(viewModel.periodItems)
            }
            // A period tap only records the choice in selectedItem; the list is not rebuilt.
            5 -> {
                viewModel.selectedItem.apply {
                    content = levelBean.content
                    cycleDay = levelBean.cycleDay
                    startTime = levelBean.startTime
                    endTime = levelBean.endTime
                }
            }
        }
    }

    private fun syncSelectedLevel() {
        viewModel.buildChangeTypeItems()

        // The first step-1 entry with a nonzero itemType counts as the current change type. If
        // there is none, changeType becomes 1 and a blank LevelBean is marked as selected.
        val changeTypeItem = viewModel.periodItems.firstOrNull {
            it.step == 1 && it.itemType!=0
        }
        viewModel.selectedItem.changeType = changeTypeItem?.changeType ?: 1
        viewModel.selectedItem.changeContent = changeTypeItem?.changeContent
        changePeriodTimeAdapter.addSelectedLevel(changeTypeItem ?: LevelBean())
        updateSelectedPeriod()
        changePeriodTimeAdapter.setList(viewModel.periodItems)
    }

    private fun updateSelectedPeriod() {
        viewModel.buildPeriodChangeItems()

        val selectedPeriod =
            if (viewModel.selectedItem.changeType == 1) {
                viewModel.coursePlan.nextTrainingCycleDayAndPeriodTime
            } else {
                viewModel.coursePlan.allTrainingCycleDayAndPeriodTime
            }

        // lastOrNull picks the final entry when several share the same content. With no match, the
        // selection is reset to empty content and null times.
        val periodItem = viewModel.periodItems.lastOrNull {
            it.content == selectedPeriod
        }

        viewModel.selectedItem.apply {
            content = periodItem?.content.orEmpty()
            cycleDay = periodItem?.cycleDay
            startTime = periodItem?.startTime
            endTime = periodItem?.endTime
        }

        changePeriodTimeAdapter.addSelectedLevel(periodItem ?: LevelBean())
    }

    companion object {
        /**
         * Supplies the two extras that initView requires.
         */
        fun start(context: Context, coursePlanBean: CoursePlanBean, currentTrainingId: Int) {
            val intent = Intent(
                context,
                ChangePeriodTimeActivity::class.java
            )
            intent.putExtra("coursePlanBean", coursePlanBean)
            intent.putExtra("currentTrainingId", currentTrainingId)
            context.startActivity(intent)
        }
    }
}
