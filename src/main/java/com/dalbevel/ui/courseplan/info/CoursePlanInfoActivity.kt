/*
 * Shows one course plan and its list of trainings, and sends the user on to apply, change,
 * make-up, exam, ranking and playback screens. The plan arrives as a parcelable extra and is
 * stored on CoursePlanInfoViewModel, and every later read goes through viewModel.coursePlanBean.
 * Clicks and dialogs call view model methods. Results come back through the LiveData observers
 * registered in initData, which update the header, the level texts and the adapter or open the
 * next screen. The give-up flow runs checkGiveUp, then a confirm dialog, then giveUpCoursePlan,
 * and ends either with a list refresh event and finish or with a reload of this screen.
 */
package com.dalbevel.ui.courseplan.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ExpandableListBinding2
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.TrainingBean
import com.dalbevel.model.video.PlayLesson
import com.dalbevel.model.video.Training
import com.dalbevel.ui.courseplan.appendTimeRange
import com.dalbevel.ui.courseplan.getDisplayName
import com.dalbevel.ui.courseplan.info.apply.BeforeApplyActivity
import com.dalbevel.ui.courseplan.info.apply.CoursePlanApplyActivity
import com.dalbevel.ui.courseplan.info.change.ChangeClassActivity
import com.dalbevel.ui.courseplan.info.change.ChangeLevelActivity
import com.dalbevel.ui.courseplan.info.change.ChangePeriodTimeActivity
import com.dalbevel.ui.courseplan.info.change.ChangeStudyContentActivity
import com.dalbevel.ui.courseplan.info.change.GiveUpConfirmDialog
import com.dalbevel.ui.courseplan.info.change.MakeUpActivity
import com.dalbevel.ui.courseplan.info.change.PlanMenuListener
import com.dalbevel.ui.courseplan.info.change.PlanMenuPpw
import com.dalbevel.ui.courseplan.info.download.DownloadLearningGuidanceActivity
import com.dalbevel.ui.courseplan.info.exam.CoursePlanExamTestActivity
import com.dalbevel.ui.courseplan.info.proxyapply.ProxyApplyActivity
import com.dalbevel.ui.courseplan.info.ranking.CoursePlanRankingListActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.dalbevel.ui.player.launcher.PlayLauncher
import common.ui.toast.ToastUtils

/**
 * Acts as its own click handler for the header menu icon and the bound views, and as the listener
 * that receives choices from SelectContentDialog.
 */
class CoursePlanInfoActivity : BaseBindingActivity<ExpandableListBinding2, CoursePlanInfoViewModel>(),
    View.OnClickListener, SelectContentListener {

    /**
     * Created in initView and fed by the trainingList observer; its listener sends item actions
     * back into this activity.
     */
    private lateinit var courseTrainingListAdapter: TrainingAdapter
    /**
     * Assigned only when a successful giveUpCheck result arrives; giveUpResult dismisses it after
     * a successful give-up.
     */
    private lateinit var giveUpCoursePlanDialog: GiveUpConfirmDialog
    /**
     * Built on the first tap of the menu icon and reused after that.
     */
    private lateinit var rightPpw: PlanMenuPpw

    override fun getViewModelClass() = CoursePlanInfoViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_course_plan_info

    override fun initView() {
        // The extra key must match the one written by start below; without a plan the screen
        // closes at once, because every later step reads viewModel.coursePlanBean.
        val coursePlanBean = intent.getParcelableExtra<CoursePlanBean>("coursePlanBean")
        if (coursePlanBean == null) {
            finish()
            return
        }
        viewModel.coursePlanBean = coursePlanBean
        // Sets the menu icon visibility and returns whether the plan is active; that flag drives
        // the bound expanded state.
        val state = refreshHeaderState()
        binding.stateHeadLayout.rightImage.setOnClickListener(this)
        binding.isExpanded = state
        binding.clickHandler = this
        courseTrainingListAdapter = TrainingAdapter(onClickItemListener)
        binding.recyclerView.adapter = courseTrainingListAdapter
        binding.refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh reloads without the loading header; the trainingList observer stops the
        // spinner.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadTrainingList()
        }
        binding.emptyText.text = viewModel.coursePlanBean.courseName
        binding.stateHeadLayout.setRetryListener {
            refreshData()
        }
        // Shows the loading header and starts the first load; the result arrives in the
        // trainingList observer registered in initData.
        refreshData()
    }

    override fun initData() {
        viewModel.trainingList.observe(this) {
            // Both indicators are cleared on every result, so neither a retry nor a pull stays
            // stuck on loading.
            binding.stateHeadLayout.hideAll()
            binding.refreshLayout.isRefreshing = false
            if (it.isSuccess) {
                courseTrainingListAdapter.setList(it.value)
                // The level and header texts depend on the loaded list, because refreshHeaderState
                // checks its last training, so they are refreshed after the adapter has the list.
                refreshLevelState()
                //如果为true，代表选择完学习内容，需要进行播放
                if (it.extra as Boolean) {
                    // currentTraining may return null, and then nothing plays.
                    val trainingBean = viewModel.currentTraining()
                    if (trainingBean != null) {
                        startPlayback(trainingBean)
                    }
                }
            } else {
                binding.stateHeadLayout.showError(it.error)
            }
        }

        viewModel.applyError.observe(this) {
            // Dismisses the loading dialog shown by the applyText click, then chooses the next
            // step from the error code.
            LoadingManager.dismiss()
            when (it.code) {
                -10006 -> {
                    // Opens the proxy apply screen only when applyCheck returns data; otherwise
                    // the observer stops here.
                    val coursePlanApplyCheck = viewModel.applyCheck() ?: return@observe
                    ProxyApplyActivity.start(this, coursePlanApplyCheck)
                }
                //申请课程计划
                -10005 -> {
                    CoursePlanApplyActivity.start(this, viewModel.coursePlanBean)
                }
                -10004 -> {
                    BeforeApplyActivity.start(this, viewModel.coursePlanBean)
                }
                -10002 -> ToastUtils.showToast(it.msg)
                -10001 -> showFirstPlanDialog()
                else -> ToastUtils.showToast(it.msg)
            }
        }

        viewModel.giveUpCheck.observe(this) {
            if (it.isSuccess) {
                // A check value of 1 is passed to the dialog as a boolean flag; confirming the
                // dialog calls onEnsureGiveUpListener.
                giveUpCoursePlanDialog = GiveUpConfirmDialog.Builder2(
                    this,
                    viewModel.coursePlanBean.courseName ?: "",
                    it.value == 1,
                    ::onEnsureGiveUpListener
                ).buildDialog()
                giveUpCoursePlanDialog.show()
            } else {
                ToastUtils.showToast(it.error?.msg)
            }
        }

        viewModel.giveUpResult.observe(this) {
            LoadingManager.dismiss()
            if (it.isSuccess) {
                giveUpCoursePlanDialog.dismiss()
                // The earlier check result decides the exit. With value 2 the list screen is told
                // to refresh and this screen closes. Otherwise the posted event is caught by the
                // last observer in initData, which reloads this screen.
                if (viewModel.giveUpCheck.value?.value == 2) {
                    LiveEventBus.get<Any>("refresh_course_plan_list").post(true)
                    finish()
                } else {
                    LiveEventBus.get<Any>("refresh_course_plan_info").post(true)
                }
            } else {
                ToastUtils.showToast(it.error?.msg)
            }
        }

        viewModel.trainingCatalog.observe(this) {
            if (it.isSuccess) {
                // The catalog result's extra boolean is passed to the dialog, which reports back
                // through onContentSelected.
                SelectContentDialog.Builder(this, it.value!!, this, it.extra as Boolean)
                    .createDialog()
                    .show()
            } else {
                ToastUtils.showToast(it.error?.msg)
            }
        }

        viewModel.selectContentResult.observe(this) {
            if (it.isSuccess) {
                // A success toast is shown only when the extra flag is false.
                if (!(it.extra as Boolean)) {
                    ToastUtils.showSuccessToast("调整成功")
                }
            } else {
                ToastUtils.showToast(it.error?.msg)
            }
        }

        // Reloads with the loading header on each posted event, including the one this screen
        // posts after a give-up that does not close it.
        LiveEventBus.get<Any>("refresh_course_plan_info").observe(this) {
            binding.stateHeadLayout.showLoading()
            viewModel.loadTrainingList()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.state_head_rightImage -> {
                showRightPopWindow()
            }
            // Null ids are replaced by -1 before they are passed to other screens, here and in the
            // other launches.
            R.id.examText -> CoursePlanExamTestActivity.start(this, viewModel.coursePlanBean.reservationId ?: -1)
            R.id.rankingText -> CoursePlanRankingListActivity.start(this, viewModel.coursePlanBean)
            R.id.cacheText -> startActivity(Intent(this, DownloadLearningGuidanceActivity::class.java))
            R.id.applyText -> {
                //申请课程计划
                LoadingManager.show(this).show()
                // The result arrives only through applyError, which also dismisses this loading
                // dialog.
                viewModel.applyCoursePlan(viewModel.coursePlanBean.seasonId ?: -1)
            }

            R.id.expandRootView -> {
                val levelList = viewModel.coursePlanBean.levelList
                if (levelList.isNullOrEmpty())
                    return
                // The picked level key comes back through setLevelInfo, which updates the header
                // texts and the bean's levelName.
                CoursePlanLevelsDialog.Builder(
                    this,
                    levelList,
                    viewModel.coursePlanBean.uniStr,
                    ::setLevelInfo
                ).create()
                    .show()
            }

            R.id.more_container -> {
                // Toggles the expandable section and switches the label between pack_up and more
                // to match the new state.
                binding.expandableContent.isExpanded = !binding.expandableContent.isExpanded
                binding.moreText.text =
                    resources.getString(
                        if (binding.expandableContent.isExpanded) {
                            R.string.pack_up
                        } else {
                            R.string.more
                        }
                    )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the view model release what it holds once the screen is destroyed.
        viewModel.release()
    }

    override fun onContentSelected(
        selectContentDialog: SelectContentDialog,
        list: List<Int>?,
        editable: Boolean
    ) {
        // For editable content a notice is shown first, and saving and closing the selection
        // dialog wait until the notice is dismissed, by its button or otherwise. Non-editable
        // content is saved and the dialog closed at once.
        if (editable) {
            val builder = MessageDialog.MessageDialogBuilder(this)
            builder.setTitle("温馨提示")
            builder.setMessage("如需要，可在学习15分钟内，且随堂测未生成前，退出教室调整学习内容。")
            builder.setGravity(Gravity.START)
            builder.setPositiveButton("知道啦", null)
            builder.create().apply {
                setOnDismissListener { viewModel.saveStudyContent(list, editable);selectContentDialog.dismiss() }
            }.show()
        } else {
            viewModel.saveStudyContent(list, editable)
            selectContentDialog.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshCourseInfo() {
        refreshHeaderState()
        binding.emptyText.text = viewModel.coursePlanBean.courseName
        // Example: doneNum 3 and serviceNum 10 give the progress text 3/10.
        binding.leftText.text = "已完成：${viewModel.coursePlanBean.doneNum}/${viewModel.coursePlanBean.serviceNum}次"
        // The close date is converted from a full timestamp string to a year-month-day form; with
        // no closeTime the right text keeps its previous value.
        viewModel.coursePlanBean.closeTime?.apply {
            binding.rightText.text =
                "回放关闭日期：${TimeUtils.convertFormat(this, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日")}"
        }
        binding.titleText.visibility = View.GONE
    }

    private fun refreshData() {
        binding.stateHeadLayout.showLoading()
        viewModel.loadTrainingList()
    }

    private val onClickItemListener = object : TrainingAdapter.TrainingListener {

        override fun onEnterTraining(itemData: TrainingBean) {
            selectTraining(itemData)
        }

        override fun onAdjustContent(position: Int) {
            // Does nothing while the list has not loaded or is empty.
            if (viewModel.trainingList.value?.value.isNullOrEmpty())
                return
            // For any planType other than 0 the content is picked in SelectContentDialog on this
            // screen; type 0 opens ChangeStudyContentActivity instead.
            if (viewModel.planType != 0) {
                viewModel.trainingList.value?.value?.apply {
                    get(position)?.let { trainingBean ->
                        trainingBean.trainingId?.apply {
                            // Marks the training as current with false, while selectTraining
                            // passes true.
                            viewModel.setCurrentTraining(toInt(), false)
                        }
                        viewModel.loadTrainingCatalog(trainingBean)
                    }
                }
                return
            }
            // Passes the trainings from position onward: with five items and position 2, the items
            // at indices 2, 3 and 4 are sent.
            val newTrainingList = mutableListOf<TrainingBean>()
            for ((index, elementVal) in viewModel.trainingList.value?.value!!.withIndex()) {
                if (index >= position) {
                    newTrainingList.add(elementVal)
                }
            }
            ChangeStudyContentActivity.start(
                this@CoursePlanInfoActivity,
                viewModel.coursePlanBean.reservationId ?: -1,
                position,
                newTrainingList
            )
        }

        override fun onMakeUp(position: Int) {
            // Passes the row position together with the season and reservation ids.
            MakeUpActivity.start(
                this@CoursePlanInfoActivity,
                position,
                viewModel.coursePlanBean.seasonId ?: -1,
                viewModel.coursePlanBean.reservationId ?: -1
            )
        }
    }

    private fun onEnsureGiveUpListener() {
        // The loading dialog stays up until the giveUpResult observer dismisses it.
        LoadingManager.show(this).show()
        viewModel.giveUpCoursePlan()
    }

    /**
     * Changes the opacity of the whole window; used to dim the screen while the menu is open.
     */
    private fun setWindowAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    private fun setLevelInfo(levelId: String) {
        // Looks up the level by key; an unknown or empty key leaves the texts and levelName
        // unchanged.
        val find = viewModel.coursePlanBean.levelList?.find { it.key == levelId } ?: return
        binding.arrowIcon.text = find.introduction
        binding.footerText.text = find.name
        viewModel.coursePlanBean.levelName = find.name
    }

    private fun refreshLevelState() {
        // The stored default level is kept per user name and uniStr; the plan's own levelKey is
        // used instead whenever it is present.
        val defaultLevel =
            DefaultKv.getString("sp_plan_course_level_key${UserUtils.lazyInstance.username}${viewModel.coursePlanBean.uniStr}")
                ?: ""
        setLevelInfo(viewModel.coursePlanBean.levelKey ?: defaultLevel)
        // Active plans show progress and the close time, inactive ones show totals and the sale
        // close date.
        if (viewModel.coursePlanBean.isActive) {
            refreshCourseInfo()
        } else {
            showCourseInfo()
        }
    }

    private fun showFirstPlanDialog() {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitleRes(R.string.tip)
        builder.setMessage("${getDisplayName()}同学你好，你已制定2科学习计划工具规划，不可以再规划更多的科目。")
        builder.setDismissOnClick(true)
        builder.setPositiveButtonRes(R.string.know) { _, _ -> }
        builder.create().show()
    }

    /**
     * Used by the menu actions to explain why a change is refused.
     */
    private fun showMessageDialog(message: String) {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitleRes(R.string.tip)
        builder.setMessage(message)
        builder.setDismissOnClick(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setPositiveButtonRes(R.string.know) { _, _ -> }
        builder.create().show()
    }

    private fun showApplyingGiveUpDialog() {
        val builder = MessageDialog.MessageDialogBuilder(this)
        builder.setTitleRes(R.string.tip)
        builder.setMessage("正在申请放弃中")
        builder.setDismissOnClick(true)
        builder.setCanceledOnTouchOutside(true)
        builder.setPositiveButtonRes(R.string.know) { _, _ -> }
        builder.create().show()
    }

    private fun refreshHeaderState(): Boolean {
        val active = viewModel.coursePlanBean.isActive
        val success = viewModel.coursePlanBean.courseState == 30
        val trainingList = viewModel.trainingList.value?.value
        // An empty or not yet loaded list counts as not finished.
        val finished = if (trainingList.isNullOrEmpty()) false else trainingList.last().isClassEnd
        // The menu icon is hidden when the plan is inactive, is in courseState 30, or its last
        // training has ended. An active plan in another state whose last training has isClassEnd
        // false keeps the icon visible.
        binding.stateHeadLayout.rightImage.visibility =
            if (!active || success || finished) {
                View.GONE
            } else {
                View.VISIBLE
            }
        return active
    }

    private fun showRightPopWindow() {
        // The listener and the dismiss handler are attached only once, when the popup is first
        // built.
        if (!::rightPpw.isInitialized) {
            rightPpw = PlanMenuPpw(this)
            rightPpw.listener = object : PlanMenuListener {
                override fun onEdit() {
                    // Level and version changes both start from the first training the view model
                    // still counts as changeable; when there is none, a message explains the
                    // refusal.
                    val trainingBean = viewModel.firstChangeableTraining()
                    if (trainingBean == null) {
                        showMessageDialog("如当日已开始学习，不能再调整层次")
                    } else {
                        ChangeLevelActivity.start(
                            this@CoursePlanInfoActivity,
                            viewModel.coursePlanBean,
                            trainingBean.trainingId
                                ?: -1
                        )
                    }
                }

                override fun onDetail() {
                    val trainingBean = viewModel.firstChangeableTraining()
                    if (trainingBean == null) {
                        showMessageDialog("如当日已开始学习，不能再调整版本")
                    } else {
                        ChangeClassActivity.start(
                            this@CoursePlanInfoActivity,
                            viewModel.coursePlanBean,
                            trainingBean.trainingId
                                ?: -1
                        )
                    }
                }

                override fun onRemove() {
                    val startTraining = viewModel.firstPeriodChangeableTraining()
                    if (startTraining == null) {
                        showMessageDialog("如当日已开始学习，不能再调整时段")
                    } else {
                        // Two readable time ranges are stored on the bean before launching: the
                        // next one from the first period-changeable training, and the full one
                        // from the plan's cycle days with the last training's times.
                        viewModel.coursePlanBean.nextTrainingCycleDayAndPeriodTime =
                            appendTimeRange(startTraining.cycleDayCh, startTraining.startTime, startTraining.endTime)
                        val lastTrainingBean =
                            viewModel.trainingList.value?.value?.last()!!
                        viewModel.coursePlanBean.allTrainingCycleDayAndPeriodTime =
                            appendTimeRange(
                                viewModel.coursePlanBean.cycleDayCh,
                                lastTrainingBean.startTime,
                                lastTrainingBean.endTime
                            )
                        ChangePeriodTimeActivity.start(
                            this@CoursePlanInfoActivity,
                            viewModel.coursePlanBean,
                            startTraining.trainingId ?: -1
                        )
                    }
                }

                override fun onToggle(status: Boolean?) {
                    // A status of true shows that a give-up request is pending; otherwise
                    // checkGiveUp starts the flow that continues in the giveUpCheck observer.
                    if (status == true) {
                        showApplyingGiveUpDialog()
                    } else {
                        viewModel.checkGiveUp()
                    }
                }
            }
            rightPpw.setOnDismissListener { setWindowAlpha(1f) }
        }
        // Set on every show so the toggle follows the current isGiveUp.
        rightPpw.selected = viewModel.coursePlanBean.isGiveUp


        // Anchored under the menu icon and raised by 10dp converted to pixels; the window stays
        // dimmed until the dismiss listener restores alpha 1.
        rightPpw.showAsDropDown(binding.stateHeadLayout.rightImage, 0, -ScreenUtils.dp2px(this, 10f))
        setWindowAlpha(0.75f)
    }

    private fun selectTraining(item: TrainingBean) {
        // Plan type 0 always plays directly. Other types play unless selectState is exactly 0, and
        // in that case study content is requested first.
        if (viewModel.planType == 0) {
            startPlayback(item)
            return
        }

        if (item.selectState == null || item.selectState != 0) {
            startPlayback(item)
            return
        }
        item.trainingId?.apply {
            // Marks this training as current with true and loads its catalog, whose result opens
            // SelectContentDialog.
            viewModel.setCurrentTraining(toInt(), true)
            viewModel.loadTrainingCatalog(item)
        }
    }

    private fun startPlayback(item: TrainingBean) {
        // Example: planType 1 gives modelId 32 and lessonType 4, planType 2 gives 34 and 5, and
        // any other type gives 30 and 3.
        val modelId =
            when (viewModel.planType) {
                1 -> 32
                2 -> 34
                else -> 30
            }
        val lessonType =
            when (viewModel.planType) {
                1 -> 4
                2 -> 5
                else -> 3
            }
        // 可回放时使用下一个模式值
        val playbackModelId =
            if (item.canPlayBack()) {
                // So a replayable training under planType 1 is opened with model 33.
                modelId + 1
            } else {
                modelId
            }
        // Level keys A to D map to 1 to 4, and any other or null key maps to 5; the study content
        // is trimmed, and a null one becomes empty.
        val playLesson = PlayLesson(
            "",
            "",
            0,
            item.trainingId.toString(),
            "",
            lessonType,
            playbackModelId,
            when (item.levelKey) {
                "A" -> 1
                "B" -> 2
                "C" -> 3
                "D" -> 4
                else -> 5
            },
            item.studyContent?.trim() ?: "",
            training = Training(
                trainingId = item.trainingId ?: 0,
                planLevel = item.levelKey,
                startTime = item.startTime,
                endTime = item.endTime,
                bookOrder = item.bookOrder,
                reservationId = viewModel.coursePlanBean.reservationId,
                serviceStatus = item.serviceStatus
            )
        )
        PlayLauncher.openLesson(this, playLesson)
    }

    @SuppressLint("SetTextI18n")
    private fun showCourseInfo() {
        // A gradeType of 1 shows 90 minutes per session, and any other value shows 120.
        binding.leftText.text =
            "共${viewModel.coursePlanBean.serviceNum}次，${if (viewModel.coursePlanBean.gradeType == 1) "每次90分钟" else "每次120分钟"}"
        // A missing saleCloseTime is formatted as 0 milliseconds.
        binding.rightText.text =
            "回放关闭日期：${
                TimeUtils.formatMillis(
                    viewModel.coursePlanBean.saleCloseTime ?: 0L,
                    "yyyy年MM月dd日"
                )
            }"
        // The title line is shown only for courseState 14.
        binding.titleText.isVisible = viewModel.coursePlanBean.courseState == 14
    }

    companion object CoursePlanInfoLauncher {
        /**
         * Writes the plan under the key that initView reads.
         */
        fun start(context: Context, coursePlanBean: CoursePlanBean) {
            val starter =
                Intent(context, CoursePlanInfoActivity::class.java)
                    .putExtra("coursePlanBean", coursePlanBean)
            context.startActivity(starter)
        }
    }
}
