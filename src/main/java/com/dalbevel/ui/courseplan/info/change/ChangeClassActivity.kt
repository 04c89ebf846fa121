/*
 * Lets the user change the textbook edition of a course plan, and where the plan has teaching
 * progress, pick a progress point too. start passes the plan and a training id as extras; initView
 * stores them in the view model and asks it for sale info. When that arrives, the view model
 * builds the rows and the current edition and progress are preselected. Row clicks write the
 * choice into viewModel.selectedItem. The confirm button submits the change. Its result is shown
 * in the head layout and, on success, broadcast as refresh events.
 */
package com.dalbevel.ui.courseplan.info.change

import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.BaseHeadBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.CoursePlanChangeResult
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.ui.courseplan.info.LevelAdapter
import com.dalbevel.ui.courseplan.showResultView
import common.ui.toast.ToastUtils

/**
 * 调换版本
 *
 */
class ChangeClassActivity : BaseBindingActivity<BaseHeadBinding, CoursePlanChangeViewModel>(), View.OnClickListener {

    /**
     * Keeps the extra keys in step with the ones initView reads.
     */
    companion object Launcher {

        fun start(context: Context, coursePlanBean: CoursePlanBean, currentTrainingId: Int) {
            val intent = Intent(context, ChangeClassActivity::class.java).apply {
                putExtra("coursePlanBean", coursePlanBean)
                putExtra("currentTrainingId", currentTrainingId)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_change_class

    override fun getViewModelClass(): Class<CoursePlanChangeViewModel> = CoursePlanChangeViewModel::class.java


    private lateinit var editionSelectAdapter: LevelAdapter

    override fun initView() {
        val plan = intent.getParcelableExtra<CoursePlanBean>("coursePlanBean")
        // -1 marks a missing extra, so an explicit -1 id is rejected too.
        val trainingId = intent.getIntExtra("currentTrainingId", -1)
        // Closes before any view setup, so the lateinit adapter stays unset on this path.
        if (plan == null || trainingId == -1) {
            finish()
            return
        }
        viewModel.coursePlan = plan
        viewModel.courseId = trainingId

        binding.clickListener = this
        val editionAdapter = LevelAdapter(this::onItemClick)
        editionSelectAdapter = editionAdapter
        binding.recyclerView.adapter = editionAdapter

        // Shows the loading state first; the saleInfo observer replaces it with the list or an
        // error view.
        loadInitialData()
    }

    private fun loadInitialData() {
        binding.headLayout.showLoading()
        viewModel.launchChangeServiceSale()
    }

    override fun initData() {
        viewModel.saleInfo.observe(this) { onEditionListLoaded(it) }
        viewModel.changeSuccess.observe(this) { onCloseRequested(it) }
        viewModel.changeResult.observe(this) { onChangeResult(it) }
    }

    override fun onClick(v: View?) {
        // Returns early when ClickThrottle reports this click inside its 500 ms window for this
        // key.
        if (ClickThrottle.isThrottled(
                "com/dalbevel/ui/courseplan/info/change/ChangeClassActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) return
        if (v?.id != R.id.confirmBtn) return

        // Teaching progress is required only when the plan has it; the edition itself is not
        // checked here.
        if (viewModel.hasTeachingProgress() && viewModel.selectedItem.teachingProgressId == null) {
            ToastUtils.show("请选择教材进度")
            return
        }

        // The dialog is dismissed by onChangeResult or onCloseRequested.
        LoadingManager.show(this).show()
        viewModel.launchChangeStudentServiceSale()
    }

    fun onItemClick(item: LevelBean) {
        // step 3 holds the editions, step 4 the teaching progress
        when (item.step) {
            // Changing the edition invalidates any progress rows built for the old edition.
            3 -> {
                viewModel.selectedItem.edition = item.edition
                viewModel.selectedEdition = item.content

                // Walks backward so that removeAt does not shift indices still to visit. For
                // example, steps [3, 3, 4, 4] lose indices 3 and then 2, leaving only the edition
                // rows.
                for (i in viewModel.changeItems.lastIndex downTo 0) {
                    if (viewModel.changeItems[i].step > 3) {
                        viewModel.changeItems.removeAt(i)
                    }
                }

                if (viewModel.hasTeachingProgress()) {
                    // Rebuilds the step-4 rows for the newly chosen edition.
                    viewModel.buildTextbookItems()
                }
                editionSelectAdapter.setNewData(viewModel.changeItems)
            }

            4 -> {
                // Only records the id; the list is not rebuilt, because nothing below step 4
                // depends on it.
                viewModel.selectedItem.teachingProgressId = item.teachingProgressId
            }
        }
    }

    private fun showEditionList() {
        viewModel.buildEditionItems()

        // Embeds the view model's remaining change count in the explanation text.
        val subtitle =
            "调换版本说明：你可以在此调整你的教材版本，调整后立即生效，每次调整的机会截止到本次规划后15分钟。你还有${viewModel.remainingChangeCount}次调整机会。"
        binding.subtitleView.text = subtitle

        // Only rows with itemType 1 are matched against the plan's current edition.
        val selectedEdition = viewModel.changeItems.find {
            it.step == 3 && it.itemType == 1 &&
                    it.edition == viewModel.coursePlan.edition
        }
        // With no match, nothing is preselected and selectedItem.edition keeps its prior value.
        selectedEdition?.let {
            editionSelectAdapter.addSelectedLevel(it)
            viewModel.selectedEdition = it.content
            viewModel.selectedItem.edition = it.edition
        }

        if (viewModel.hasTeachingProgress()) {
            // buildTextbookItems adds the progress rows and returns the id that should start
            // selected.
            val selectedProgressId = viewModel.buildTextbookItems()
            val selectedProgress = viewModel.changeItems.find {
                it.step == 4 && it.itemType == 1 &&
                        it.teachingProgressId == selectedProgressId
            }
            selectedProgress?.let {
                editionSelectAdapter.addSelectedLevel(it)
                viewModel.selectedItem.teachingProgressId = it.teachingProgressId
            }
        }

        editionSelectAdapter.setNewData(viewModel.changeItems)
    }

    private fun onEditionListLoaded(wrapper: ResultWrapper<*>) {
        // On failure the retry action goes back through loadInitialData, which shows loading
        // again.
        if (!wrapper.isSuccess) {
            showResultView(
                this,
                binding.headLayout,
                false,
                "加载失败",
                wrapper.error?.message
            ) { loadInitialData() }
            return
        }
        binding.headLayout.hideAll()
        showEditionList()
    }

    /**
     * Closes on every emission, whatever its value.
     */
    private fun onCloseRequested(shouldClose: Boolean?) {
        LoadingManager.dismiss()
        finish()
    }

    private fun onChangeResult(wrapper: ResultWrapper<CoursePlanChangeResult>) {
        LoadingManager.dismiss()
        // Set before branching, so it holds after failures as well as successes.
        viewModel.changeDone = true

        if (wrapper.isSuccess) {
            // Tells the plan info and plan list screens to reload after a successful change.
            LiveEventBus.get<Any>("refresh_course_plan_info").post(true)
            LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
            showResultView(
                this,
                binding.headLayout,
                true,
                wrapper.value?.title ?: "调版本成功",
                wrapper.value?.message
            ) { onBackPressed() }
        } else {
            showResultView(
                this,
                binding.headLayout,
                false,
                wrapper.value?.title ?: "调版本失败",
                wrapper.value?.message ?: wrapper.error?.message
            ) { onBackPressed() }
        }
    }
}
