/*
 * Runs a two-step proxy enrolment flow. The intent supplies a CoursePlanApplyCheck, the view model
 * loads grades into a titled flex list, and the submit button either moves on to subject choice or
 * sends the form. viewModel.selectedIndex tracks the step: 0 for grade choice and 1 for subject
 * choice. Both the submit button and back press branch on it. In step 1, contentLayout holds the
 * subject picker followed by one ApplyInfoComponentView per selected subject, and submitApply
 * reads those views back as ApplySubmit entries. A successful submission posts a refresh event and
 * returns to MainActivity.
 */
package com.dalbevel.ui.courseplan.info.proxyapply

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.SimpleItemAnimator
import common.ui.toast.ToastUtils
import com.chad.library.adapter.base.BaseBinderAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.http.exception.ApiException
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ProxyApplyBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.AdapterTitle
import com.dalbevel.model.courseplan.CoursePlanApplyCheck
import com.dalbevel.model.courseplan.apply.ApplyGradeInfo
import com.dalbevel.model.courseplan.apply.ApplySelectInfo
import com.dalbevel.model.courseplan.apply.ApplySubmit
import com.dalbevel.model.courseplan.apply.ApplySubmitList
import com.dalbevel.model.courseplan.apply.SubjectApplyInfoList
import com.dalbevel.ui.courseplan.info.proxyapply.view.ApplyInfoComponentView
import com.dalbevel.ui.courseplan.info.proxyapply.view.ApplySelectSubjectComponentView
import com.dalbevel.ui.courseplan.info.proxyapply.view.SelectCallback
import com.dalbevel.ui.courseplan.info.proxyapply.view.binder.AdapterTitleItemBinder
import com.dalbevel.ui.courseplan.info.proxyapply.view.binder.ApplyInfoItemBinder
import com.dalbevel.ui.main.TokenInvalidActivity
import com.dalbevel.ui.main.MainActivity

class ProxyApplyActivity : BaseBindingActivity<ProxyApplyBinding, ProxyApplyViewModel>(),
    View.OnClickListener, SelectCallback {

    companion object {
        /**
         * Callers must pass the CoursePlanApplyCheck here, because loadApplyCheck reads it back
         * under the same "applyCheck" key and closes the screen without it.
         */
        fun start(context: Context, applyCheck: CoursePlanApplyCheck) {
            val intent = Intent(context, ProxyApplyActivity::class.java)
            intent.putExtra("applyCheck", applyCheck)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_proxy_apply
    override fun needImmersive(): Boolean = true
    override fun getViewModelClass(): Class<ProxyApplyViewModel> = ProxyApplyViewModel::class.java

    private val adapter = BaseBinderAdapter()
    /**
     * Holds the chosen grade. The same instance is given to ApplyInfoItemBinder, so a tap in the
     * list and submitApply read one shared selection.
     */
    private val selectInfo = ApplySelectInfo()
    /**
     * Assigned each time the subject list arrives. onDismiss reads its selected count and treats
     * null as zero.
     */
    private var subjectView: ApplySelectSubjectComponentView? = null

    // 选择年级
    private fun onSelectGrade(info: ApplyGradeInfo) {
        // Choosing a grade puts the label back on 下一步, since the grade step is only confirmed
        // later in onClick.
        selectInfo.select(info)
        binding.submitButton.text = "下一步"
        onDismiss()
    }

    // 科目选择变化时添加或移除对应的报名信息
    private fun onSubjectSelectedChange(
        select: SubjectApplyInfoList?,
        deSelected: SubjectApplyInfoList?
    ) {
        select?.let {
            // Each newly selected subject gets its own detail view, appended below the picker with
            // full width, 12dp side padding and an 8dp top margin, and this activity is registered
            // as its listener.
            val view = ApplyInfoComponentView(this)
            view.bindSubject(select, viewModel.timeCycleList, isRestoreSelect = false, showDef = true)
            view.setOnSelectChangeListener(this)
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            val padding = ScreenUtils.dp2px(view.context, 12.0f)
            view.setPadding(padding, 0, padding, 0)
            layoutParams.topMargin = ScreenUtils.dp2px(view.context, 8.0f)
            binding.contentLayout.addView(view, layoutParams)
        }
        deSelected?.let {
            // Views are matched by subject name, so only the first detail view with that name is
            // removed, and its time-cycle choice is cleared before removal.
            val removeView: ApplyInfoComponentView? = binding.contentLayout.children
                .filterIsInstance<ApplyInfoComponentView>()
                .find { subview -> deSelected.subjectName == subview.subjectName }
            removeView?.let {
                it.removeTimeCycleInfo()
                binding.contentLayout.removeView(removeView)
            }
        }
        onDismiss()
    }

    // 返回到主页
    private fun navigateToMainActivity() {
        // When the token-invalid screen is already up, neither the refresh event nor the
        // navigation runs, and this screen stays open.
        if (TokenInvalidActivity.isTokenInvalidShown()) {
            return
        }
        // The event is posted before leaving so observers of refresh_course_plan_list can reload.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and drops the activities
        // above it.
        LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    // 加载申请信息
    private fun loadApplyCheck() {
        // Without the extra the screen finishes and no request is sent, though initView still runs
        // its remaining setup after this returns.
        val applyCheck = intent.getParcelableExtra<CoursePlanApplyCheck>("applyCheck") ?: run {
            finish()
            return
        }
        viewModel.applyCheck = applyCheck
        binding.stateHead.showLoading()
        viewModel.getApplyInfo()
    }

    // 提交报名信息
    private fun submitApply() {
        val gradeId = selectInfo.gradeInfo.id
        val selectSubjects = mutableListOf<ApplySubmit>()
        // Each ApplyInfoComponentView in contentLayout becomes one ApplySubmit, in view order,
        // with missing fields falling back to an empty string or 0. The subject picker is skipped
        // because it is not that type.
        for (view in binding.contentLayout.children) {
            if (view is ApplyInfoComponentView) {
                selectSubjects.add(
                    ApplySubmit(
                        gradeId, view.subjectName,
                        view.selectInfo.levelInfo.key ?: "",
                        view.selectInfo.modeInfo.name ?: "",
                        view.selectInfo.timeCycleInfo.cycleDayCode ?: 0,
                        view.selectInfo.timeCycleInfo.period ?: "",
                        view.selectInfo.firstDateInfo.startTime ?: ""
                    )
                )
            }
        }
        // With no detail views the request still goes out as a single entry carrying only the
        // grade id, or 0 if none. For example, grade 3 with no subjects sends one ApplySubmit(3,
        // null, …).
        if (selectSubjects.isEmpty()) {
            selectSubjects.add(ApplySubmit(gradeId ?: 0, null, null, null, null, null, null))
        }
        // The loading dialog stays up until the submitResult observer dismisses it.
        LoadingManager.show(this).show()
        viewModel.submit(ApplySubmitList(selectSubjects))
    }

    // 未选择任何科目时更新提示文字
    override fun onDismiss() {
        // With no picker yet or zero subjects selected, 未选择科目 is posted as the hint. With two
        // selected, null is posted, clearing it.
        val text = if ((subjectView?.getSelectedCount() ?: 0) > 0) {
            null
        } else {
            "未选择科目"
        }
        viewModel.selectedGradeName.postValue(text)
    }

    // 处理布局
    override fun initView() {
        loadApplyCheck()
        binding.viewModel = viewModel
        // Retry repeats the request made in loadApplyCheck and relies on the viewModel.applyCheck
        // set there.
        binding.stateHead.setRetryListener {
            binding.stateHead.showLoading()
            viewModel.getApplyInfo()
        }
        binding.clickHandler = this
        binding.recyclerView.layoutManager = FlexboxLayoutManager(this).apply {
            // Direction 0 is the library's row direction, so grade items flow across and wrap onto
            // new lines.
            setFlexDirection(0)
        }
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        // Taps on a grade item go through onSelectGrade, which stores the grade in the shared
        // selectInfo.
        adapter.addItemBinder(ApplyGradeInfo::class.java, ApplyInfoItemBinder<ApplyGradeInfo>(selectInfo) {
            onSelectGrade(it)
        })
        // 注册标题条目
        adapter.addItemBinder(AdapterTitle::class.java, AdapterTitleItemBinder())
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        // 获取年级数据
        viewModel.gradeList.observe(this) {
            // Every grade-list emission puts the screen back on step 0, whether the request
            // succeeded or failed.
            viewModel.selectedIndex.value = 0
            binding.stateHead.hideAll()
            if (it.isSuccess) {
                val list = it.getValue()
                // A null or empty list is shown as an error rather than as an empty page.
                if (list.isNullOrEmpty()) {
                    binding.stateHead.showError(ApiException(0, "未获取到可报名的信息"))
                    return@observe
                }
                val gradeItems = mutableListOf<Any>()
                // 添加一个标题
                gradeItems.add(AdapterTitle("请选择年级", ""))
                for (proxyApplyGrade in list) {
                    gradeItems.add(
                        ApplyGradeInfo(
                            name = proxyApplyGrade.gradeCh,
                            id = proxyApplyGrade.grade
                        )
                    )
                }
                adapter.setList(gradeItems)
            } else {
                binding.stateHead.showError(it.error)
            }
        }
        viewModel.subjectInfoList.observe(this) {
            binding.stateHead.hideAll()
            viewModel.selectedIndex.value = 1
            // 添加科目信息
            val subjectView = ApplySelectSubjectComponentView(this)
            // The limit type passed is 1 only when applyStatus equals 1, and 2 otherwise.
            val selectLimitType = if (viewModel.applyCheck.applyStatus == 1) 1 else 2
            subjectView.setList(it, selectLimitType) { a, b -> onSubjectSelectedChange(a, b) }
            val layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            val padding = ScreenUtils.dp2px(subjectView.context, 12.0f)
            subjectView.setPadding(padding, 0, padding, 0)
            // The picker is added first, so detail views added later by onSubjectSelectedChange
            // sit beneath it.
            binding.contentLayout.addView(subjectView, layoutParams)
            this.subjectView = subjectView
        }
        // 提交结果
        viewModel.submitResult.observe(this) {
            // The dialog is dismissed on both success and failure. A failure only shows the error
            // message and keeps the form as it was.
            LoadingManager.dismiss()
            if (it.isSuccess) {
                ToastUtils.show("申请成功")
                navigateToMainActivity()
            } else {
                val exception = it.error
                ToastUtils.show(exception?.errorMessage)
            }
        }
    }

    override fun onBackPressed() {
        val selectIndex = viewModel.selectedIndex.value
        // Outside step 1, including before any step value is set, back leaves the screen normally.
        if (selectIndex == null || selectIndex != 1) {
            super.onBackPressed()
            return
        }
        // Going back to step 0 discards the picker and every detail view and clears the view
        // model's time cycles, so a later subject step starts fresh.
        viewModel.selectedIndex.value = 0
        binding.contentLayout.removeAllViews()
        viewModel.timeCycleList.clear()
        binding.submitButton.text = "下一步"
    }

    override fun onClick(v: View?) {
        // A click with no view returns early.
        when (v?.id ?: return) {
            R.id.submitButton -> {
                val selectIndex = viewModel.selectedIndex.value
                // 选择年级
                if (selectIndex != 1) {
                    // Without a chosen grade id the tap does nothing. Otherwise the label becomes
                    // 提交 and the grade is handed to the view model.
                    if (selectInfo.gradeInfo.id != null) {
                        binding.submitButton.text = "提交"
                        viewModel.selectGrade(selectInfo.gradeInfo)
                    }
                } else {
                    // 提交报名信息
                    submitApply()
                }
            }
        }
    }
}
