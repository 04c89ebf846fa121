/*
 * Lets the user switch the difficulty level of a course plan from a two-column grid. initView
 * validates the plan and id extras, preselects the plan's current level key and requests the level
 * list. Sale info fills the grid, or shows a retryable error. Confirm either closes the screen,
 * when the key is unchanged, or submits the new key. The result is shown and, on success, refresh
 * events are posted.
 */
package com.dalbevel.ui.courseplan.info.change

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HeadListBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanChangeResult
import com.dalbevel.model.courseplan.CoursePlanChangeSaleInfo
import com.dalbevel.model.courseplan.StudyLevel
import com.dalbevel.ui.courseplan.StudyLevelAdapter
import com.dalbevel.ui.courseplan.showResultView
import com.dalbevel.widget.decoration.GridSpaceDecoration

class ChangeLevelActivity : BaseBindingActivity<HeadListBinding, ChangeLevelViewModel>(), View.OnClickListener {

    /**
     * Created with the activity, so it exists before initView adds it to the list.
     */
    private val studyLevelAdapter = StudyLevelAdapter()

    override fun getLayoutId(): Int = R.layout.activity_change_level

    override fun getViewModelClass(): Class<ChangeLevelViewModel> = ChangeLevelViewModel::class.java

    override fun getPageTitle(): String = "调换层次"

    override fun initView() {
        val plan = intent.getParcelableExtra<CoursePlanBean>("coursePlanBean")
        // Treats -1 as a missing id, so the screen closes when either extra is absent.
        val trainingId = intent.getIntExtra("currentTrainingId", -1)
        if (plan == null || trainingId == -1) {
            finish()
            return
        }
        viewModel.coursePlan = plan
        // The training id is stored as selectedLevelId.
        viewModel.selectedLevelId = trainingId

        // Seeds the selection with a StudyLevel that carries only the current levelKey.
        studyLevelAdapter.setSelectedItem(StudyLevel(key = viewModel.coursePlan?.levelKey))
        binding.recyclerView.adapter = studyLevelAdapter
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // 16 dp gaps, converted to pixels for this screen's density.
        binding.recyclerView.addItemDecoration(
            GridSpaceDecoration(ScreenUtils.dpToPx(this, 16f), false)
        )

        binding.clickHandler = this
        // The head layout's retry button reloads the level list without touching the current
        // selection.
        binding.headLayout.setRetryListener { retryLoad() }

        viewModel.getLevelList()

        binding.subtitleText.text =
            "调换层次说明：你可以在此调整你的难度层次，调整后立即生效，每次调整的机会截止到本次学习后15分钟。"
    }

    override fun initData() {
        viewModel.saleInfo.observe(this) { onSaleInfoLoaded(it) }
        viewModel.changeResult.observe(this) { onLevelChangeResult(it) }
    }

    override fun onClick(v: View?) {
        if (ClickThrottle.isThrottled(
                "com/dalbevel/ui/courseplan/info/change/ChangeLevelActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) return
        if (v?.id != R.id.confirmBtn) return

        // Missing keys become empty strings. With no selection and no current key, both sides are
        // "" and the screen just closes.
        val targetLevelKey = studyLevelAdapter.getSelectedItem()?.key ?: ""
        val currentLevelKey = viewModel.coursePlan?.levelKey ?: ""
        // An unchanged level sends no request.
        if (currentLevelKey == targetLevelKey) {
            finish()
            return
        }

        // onLevelChangeResult dismisses this dialog.
        LoadingManager.show(this).show()
        viewModel.changeLevel(targetLevelKey)
    }

    private fun onSaleInfoLoaded(wrapper: ResultWrapper<CoursePlanChangeSaleInfo>) {
        if (!wrapper.isSuccess) {
            showResultView(this, binding.headLayout, false, "加载失败", wrapper.error?.message) { retryLoad() }
            return
        }
        binding.headLayout.hideAll()
        val data = wrapper.value
        // Copies the levels into a mutable list; a missing list passes null to the adapter.
        studyLevelAdapter.setNewData(data?.studyLevel?.toMutableList())
    }

    private fun onLevelChangeResult(wrapper: ResultWrapper<CoursePlanChangeResult>) {
        LoadingManager.dismiss()

        if (wrapper.isSuccess) {
            // Asks the plan info and plan list screens to reload.
            LiveEventBus.get<Any>("refresh_course_plan_info").post(true)
            LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
            showResultView(
                this,
                binding.headLayout,
                true,
                wrapper.value?.title ?: "调层次成功",
                wrapper.value?.message
            ) { onBackPressed() }
        } else {
            showResultView(
                this,
                binding.headLayout,
                false,
                wrapper.value?.title ?: "调层次失败",
                wrapper.value?.message ?: wrapper.error?.message
            ) { onBackPressed() }
        }
    }

    private fun retryLoad() {
        // Does not show a loading state before refetching.
        viewModel.getLevelList()
    }

    /**
     * Uses the same extra keys that initView reads.
     */
    companion object Launcher {
        fun start(context: Context, coursePlanBean: CoursePlanBean, currentTrainingId: Int) {
            val intent = Intent(context, ChangeLevelActivity::class.java).apply {
                putExtra("coursePlanBean", coursePlanBean)
                putExtra("currentTrainingId", currentTrainingId)
            }
            context.startActivity(intent)
        }
    }
}
