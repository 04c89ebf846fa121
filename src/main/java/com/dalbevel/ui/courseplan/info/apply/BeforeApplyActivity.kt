/*
 * Runs the steps before applying to a course plan: it reads the plan passed in by start(), loads
 * the student protector's avatar, walks the user through a pre-test one question at a time, then
 * saves the questionnaire and opens CoursePlanApplyActivity. Button presses and LiveData observers
 * drive the flow, and stepState moves from 1 to 2 to 3 along the way. All progress lives in
 * BeforeApplyViewModel: questionIndex, selectedChoice and the other LiveData fields that the
 * layout binds to.
 */
package com.dalbevel.ui.courseplan.info.apply

import android.content.Context
import android.content.Intent
import android.view.View
import com.zenvaro.aspect.ClickThrottle as ClickGuard
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.BeforeApplyBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.courseplan.Choice
import com.dalbevel.model.courseplan.CoursePlanBean
import lib.image.loader.ImageLoader

class BeforeApplyActivity : BaseBindingActivity<BeforeApplyBinding, BeforeApplyViewModel>(),
    View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_before_apply
    override fun getViewModelClass(): Class<BeforeApplyViewModel> = BeforeApplyViewModel::class.java

    /**
     * Built only when the first question list arrives, and reused for every later question.
     */
    private lateinit var coursePlanTestAdapter: ChoiceAdapter

    /**
     * On the first question Next is enabled only when the chosen option's content contains "B";
     * on every other question any choice enables it.
     */
    private fun refreshChoice(choice: Choice) {
        viewModel.selectedChoice.value = choice
        // indexText is written as "${questionIndex + 1}/" before the index advances, so "1/" means
        // the first question is on screen.
        if (viewModel.indexText.value == "1/") {
            viewModel.nextEnabled.value = viewModel.selectedChoice.value?.content?.contains("B")
                ?: false
        } else viewModel.nextEnabled.value = true
    }

    private fun loadStudentProtector() {
        binding.headLayout.showLoading()
        viewModel.getStudentProtector()
    }

    /**
     * Shows the question at questionIndex, then advances the index. With 3 questions, the first
     * call shows "1/" and leaves the index at 1, and the third call shows "3/" and sets
     * lastQuestion. Once past the end, a call only clears the selection.
     */
    private fun initTestRecyclerView() {
        if (!::coursePlanTestAdapter.isInitialized) {
            coursePlanTestAdapter = ChoiceAdapter(::refreshChoice)
            binding.recyclerView.adapter = coursePlanTestAdapter
            // The count is set only when the adapter is first built.
            viewModel.countText.value = "${viewModel.questionList.value?.size} 题"
        }
        // Clears the previous answer so it does not carry over to the next question.
        viewModel.selectedChoice.value = null
        // Guards get() against going out of bounds; a null list counts as size 0.
        if (viewModel.questionIndex + 1 <= (viewModel.questionList.value?.size ?: 0)) {
            viewModel.questionList.value?.get(viewModel.questionIndex)?.let {
                viewModel.questionTitle.value = it.title
                viewModel.indexText.value = "${viewModel.questionIndex + 1}/"
                coursePlanTestAdapter.setList(it.choices)
                coursePlanTestAdapter.setSelectedItem(null)
            }
            viewModel.questionIndex++
            if (viewModel.questionIndex == viewModel.questionList.value?.size) {
                viewModel.lastQuestion.value = true
            }
        }
    }

    override fun initView() {
        // The key must match the one used in start().
        val coursePlanBean =
            intent.getParcelableExtra<CoursePlanBean>("coursePlanBean")
        // Without a plan there is nothing to apply for, so the screen closes.
        if (coursePlanBean == null) {
            finish()
            return
        }
        viewModel.coursePlan = coursePlanBean
        viewModel.stepState.value = 1
        binding.viewModel = viewModel
        binding.clickListener = this
        loadStudentProtector()
        // Retry runs the same loading path as the first attempt.
        binding.headLayout.setRetryListener {
            loadStudentProtector()
        }
    }

    override fun initData() {
        // On success the content is shown and faceData is loaded over a placeholder; on failure
        // the wrapper's error is shown instead.
        viewModel.protectorResult.observe(this) {
            if (it.isSuccess) {
                binding.headLayout.showContent()
                val protector = it.value
                ImageLoader.request().apply {
                    placeholder(R.drawable.course_student_protector_icon)
                    load(protector?.faceData)
                    into(binding.avatarImage)
                }
            } else {
                binding.headLayout.showError(it.error)
            }
        }
        // Each emission sets step 3 and shows the question at the current index.
        viewModel.questionList.observe(this) {
            viewModel.stepState.value = 3
            initTestRecyclerView()
        }
        // This runs on any emission, success or not: it dismisses the loader, opens the apply
        // screen and finishes.
        viewModel.saveResult.observe(this) {
            LoadingManager.dismiss()
            viewModel.coursePlan?.let { bean ->
                CoursePlanApplyActivity.start(this, bean)
            }
            finish()
        }
    }

    override fun onClick(v: View?) {
        // Ignore repeated clicks within 500 ms
        if (ClickGuard.isFastClick(
                "com/dalbevel/ui/courseplan/info/apply/BeforeApplyActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) {
            return
        }
        when (v?.id) {
            R.id.applyButton -> {
                // The first press moves step 1 to step 2; a press in any other state loads the
                // questions.
                when (viewModel.stepState.value) {
                    1 -> {
                        viewModel.stepState.value = 2
                    }
                    else -> {
                        viewModel.getTestQuestionList()
                    }
                }
            }
            R.id.nextButton -> {
                // The button's current label decides the action: if it reads next_question, the
                // next question is shown; otherwise the questionnaire is submitted.
                if (binding.gradeText.text.toString() == getString(R.string.next_question)) {
                    initTestRecyclerView()
                } else {
                    // The loader stays up until the saveResult observer dismisses it.
                    LoadingManager.show(this).show()
                    viewModel.saveQuestionnaire()
                }
            }
        }
    }

    companion object CoursePlanLauncher {
        fun start(context: Context, coursePlanBean: CoursePlanBean) {
            val intent = Intent(context, BeforeApplyActivity::class.java).apply {
                putExtra("coursePlanBean", coursePlanBean)
            }
            context.startActivity(intent)
        }
    }
}
