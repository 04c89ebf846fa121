/*
 * Confirms a course-plan application. It shows the plan and level passed in by Launcher.start, and
 * the view model loads the trainings that can be chosen and the protector's face; the user picks a
 * first training and then confirms. Results arrive through two LiveData streams observed in
 * initData: one fills the page after loading, and the other replaces it with a success or failure
 * result view. Once a result has been shown, viewModel.checked makes Back open MainActivity
 * instead of the previous screen.
 */
package com.dalbevel.ui.courseplan.info.apply

import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ScrollDetailBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.courseplan.CanApplyTrainingBean
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.ui.courseplan.buildPlanTitle
import com.dalbevel.ui.courseplan.formatTrimmedRange
import com.dalbevel.ui.courseplan.showResultView
import com.dalbevel.ui.main.TokenInvalidActivity
import com.dalbevel.ui.main.MainActivity
import lib.image.loader.ImageLoader

class ApplyConfirmActivity : BaseBindingActivity<ScrollDetailBinding, ApplyConfirmViewModel>(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.scroll_detail

    override fun getViewModelClass(): Class<ApplyConfirmViewModel> = ApplyConfirmViewModel::class.java

    override fun initView() {
        // These extra keys must match the ones written by Launcher.start. If either extra is
        // missing, the screen closes before any view-model state is set.
        val coursePlanBean = intent.getParcelableExtra<CoursePlanBean>("coursePlanBean")
        val levelBean = intent.getParcelableExtra<LevelBean>("levelBean")
        if (coursePlanBean == null || levelBean == null) {
            finish()
            return
        }
        viewModel.coursePlan = coursePlanBean
        viewModel.level = levelBean
        // Level data overrides the plan's subject, edition and grade so that the title built next
        // reflects the chosen level. A null subject name keeps the plan's own subject, but edition
        // and grade are always overwritten.
        levelBean.subjectName?.let {
            viewModel.coursePlan?.subject = it
        }
        viewModel.coursePlan?.editionCh = levelBean.edition
        viewModel.coursePlan?.gradeCh = levelBean.gradeCh
        binding.firstText.text = "学习内容：${buildPlanTitle(viewModel.coursePlan)}"
        binding.titleText.text = "学习时段：${viewModel.getSeasonLabel()}${levelBean.cycleDayCh} " +
            formatTrimmedRange(levelBean.startTime.orEmpty(), levelBean.endTime.orEmpty(), 3)
        binding.setClickListener(this)
        // Loading starts here, and the retry control starts it again after an error. Each call
        // shows the loading state until the trainings observer hides it.
        loadTrainings()
        binding.headLayout.setRetryListener {
            loadTrainings()
        }
    }

    override fun initData() {
        viewModel.getTrainingsLiveData().observe(this) {
            if (it.isSuccess) {
                binding.headLayout.hideAll()
                showStudentFace()
                // The first available training is preselected so that confirming without opening
                // the picker still has a selection. With no trainings, the start-time text stays
                // unset.
                if (!viewModel.trainings?.trainings.isNullOrEmpty()) {
                    viewModel.selectedTraining = viewModel.trainings!!.trainings?.get(0)
                    binding.thirdText.text = viewModel.selectedTraining!!.startTime
                }
            } else {
                binding.headLayout.showError(it.error)
            }
        }
        viewModel.getApplyResultLiveData().observe(this) {
            LoadingManager.dismiss()
            setHeadTitle("确认结果")
            // This is set for both outcomes, so Back leads to the main screen after any result.
            viewModel.checked = true
            if (it.isSuccess) {
                // These two bus events ask other screens to reload their course plan list and
                // course list.
                LiveEventBus.get<Boolean>("refresh_course_plan_list").post(true)
                LiveEventBus.get<Boolean>("refresh_course_list").post(true)
                showResultView(
                    this, binding.headLayout,
                    checked = true,
                    title = "恭喜你规划成功",
                    bigMsg = "按照时间去学习吧！"
                ) { onBackPressed() }
            } else {
                showResultView(
                    this, binding.headLayout,
                    checked = false,
                    title = it.error?.errorMsg ?: "规划失败"
                ) { onBackPressed() }
            }
        }
    }

    private fun loadTrainings() {
        binding.headLayout.showLoading()
        viewModel.getCoursePlanApplyConfirmData()
    }

    override fun onClick(v: View?) {
        // Ignore repeated clicks within 500 ms.
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/courseplan/info/apply/ApplyConfirmActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) return
        when (v?.id) {
            R.id.sureApplyButton -> {
                // The loading dialog stays up until the apply-result observer dismisses it.
                LoadingManager.show(this).show()
                viewModel.coursePlanConfirmApply()
            }
            R.id.thirdChooseView -> {
                // The picker receives the current selection so it can mark it, and it reports the
                // chosen training back through onCanApplyTrainingItemClickListener.
                CoursePlanFirstTrainingDialog.Builder(
                    this,
                    viewModel.trainings?.trainings,
                    viewModel.selectedTraining
                ) { onCanApplyTrainingItemClickListener(it) }.build().show()
            }
        }
    }

    private fun onCanApplyTrainingItemClickListener(trainingBean: CanApplyTrainingBean) {
        viewModel.selectedTraining = trainingBean
        binding.thirdText.text = trainingBean.startTime
    }

    fun showStudentFace() {
        // Nothing is loaded when there is no protector; otherwise the placeholder shows until the
        // face image is shown.
        viewModel.protector?.let { protectorUser ->
            ImageLoader.create().apply {
                placeHolder(R.mipmap.pic_man)
                url(protectorUser.faceData)
                into(binding.avatarView)
            }
        }
    }

    override fun onBackPressed() {
        if (viewModel.checked) {
            launchMain()
        } else {
            super.onBackPressed()
        }
    }

    private fun launchMain() {
        // While the token-invalid screen is showing, nothing happens, so this screen stays open
        // underneath it.
        if (TokenInvalidActivity.isTokenInvalidShown()) {
            return
        }
        startActivity(Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP closes the activities above an existing MainActivity in the task instead
            // of stacking a new one on top of them.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    companion object Launcher {
        /**
         * Writes the two extras that initView requires.
         */
        fun start(context: Context, coursePlanBean: CoursePlanBean, levelBean: LevelBean) {
            context.startActivity(Intent(context, ApplyConfirmActivity::class.java).apply {
                putExtra("coursePlanBean", coursePlanBean)
                putExtra("levelBean", levelBean)
            })
        }
    }
}
