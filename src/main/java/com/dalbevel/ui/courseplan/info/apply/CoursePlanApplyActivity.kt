/*
 * Runs the screen for applying to one course plan. The plan arrives in the intent and is stored on
 * the view model. Its levels fill a two-column grid, and a second list walks through five pick
 * steps: grade, group, textbook edition, teaching progress and time slot. Each pick writes into
 * the view model's emptyLevel, clears the later choices, trims the later steps from levelList and
 * asks the view model for the next step. Once apply info loads successfully, the steps are rebuilt
 * with the user's own grade preselected. The sign button checks the required choices before
 * opening the confirm screen.
 */
package com.dalbevel.ui.courseplan.info.apply

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CoursePlanDetailBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.model.courseplan.CoursePlanBean
import com.dalbevel.model.courseplan.LevelBean
import com.dalbevel.model.courseplan.StudyLevel
import com.dalbevel.ui.courseplan.StudyLevelAdapter
import com.dalbevel.ui.courseplan.info.LevelAdapter
import com.dalbevel.utils.DefaultKv
import com.dalbevel.utils.UserUtils
import com.dalbevel.widget.decoration.GridSpaceDecoration

import lib.image.loader.ImageLoader
import common.ui.toast.ToastUtils

class CoursePlanApplyActivity :
    BaseBindingActivity<CoursePlanDetailBinding, CoursePlanApplyViewModel>(), View.OnClickListener {

    /**
     * Shows the plan's own levelList, while selectAdapter shows the step items held in the view
     * model's levelList.
     */
    private lateinit var levelAdapter: StudyLevelAdapter
    private lateinit var selectAdapter: LevelAdapter

    companion object {
        /**
         * The bean travels as an extra under "coursePlanBean", which initView reads back; without
         * it the activity finishes at once.
         */
        fun start(context: Context, coursePlanBean: CoursePlanBean) {
            val intent = Intent(context, CoursePlanApplyActivity::class.java)
            intent.putExtra("coursePlanBean", coursePlanBean)
            context.startActivity(intent)
        }
    }

    /**
     * Must run before initView attaches levelAdapter, because the lateinit field is assigned only
     * here. initView sets coursePlan just before, so the first early return is not taken from
     * there.
     */
    private fun initLevelAdapter() {
        val coursePlan = viewModel.coursePlan ?: return
        levelAdapter = StudyLevelAdapter {
            onLevelItemClick(it)
        }
        levelAdapter.setList(coursePlan.levelList)
        // Restore the level the user picked last time for this plan
        val key = DefaultKv.getString(
            "sp_plan_course_level_key${UserUtils.lazyInstance.username}${coursePlan.uniStr}"
        ) ?: ""
        // The saved key is per user and per plan. If no level's key equals it, nothing is
        // preselected and the plan's levelKey and levelName stay as received.
        val defaultLevel =
            viewModel.coursePlan?.levelList?.find { it.key == key } ?: return
        levelAdapter.setSelectedItem(defaultLevel)
        viewModel.coursePlan?.apply {
            levelKey = defaultLevel.key
            levelName = defaultLevel.name
        } ?: return
    }

    /**
     * Called only after apply info has loaded successfully, so studentProtector is read at that
     * point.
     */
    private fun bindFaceImage() {
        val stuInfo = viewModel.studentProtector
        ImageLoader.builder().apply {
            placeholder(R.drawable.avatar_protector)
            load(stuInfo?.faceData)
            into(binding.avatarImage)
        }
    }

    override fun initView() {
        // A missing extra finishes the activity and skips all setup below.
        val coursePlanBean =
            intent.getParcelableExtra<CoursePlanBean>("coursePlanBean") ?: return finish()
        viewModel.coursePlan = coursePlanBean
        binding.clickHandler = this
        initLevelAdapter()
        binding.listView.adapter = levelAdapter
        binding.listView.layoutManager = GridLayoutManager(this, 2)
        binding.listView.addItemDecoration(
            GridSpaceDecoration(
                ScreenUtils.dp2px(
                    this,
                    16f
                ),
                false
            )
        )
        // Created before loadData, because selectDefaultGrade and selectGradeInfo use this adapter
        // when the data arrives.
        selectAdapter = LevelAdapter {
            onItemClick(it)
        }
        binding.secondaryList.adapter = selectAdapter
        // Retry repeats the same path: show loading, then fetch apply info again.
        binding.stateHead.setRetryListener {
            loadData()
        }
        loadData()
    }

    override fun onClick(v: View?) {
        // Clicks under the same fixed key within 500 ms are dropped, so a double tap cannot open
        // the confirm screen twice.
        if (ClickThrottle.isThrottled(
                "com/dalbevel/ui/courseplan/info/apply/CoursePlanApplyActivityonClick(Landroid/view/View;)V",
                500L
            )
        ) {
            return
        }
        when (v?.id) {
            R.id.btnSign -> {
                val emptyLevel = viewModel.emptyLevel
                if (emptyLevel.grade == null) {
                    ToastUtils.showShort("请选择年级")
                    return
                }
                // A group is required only when the view model reports that step 2 was selected,
                // so grades without a group step pass this check.
                if (viewModel.hasStep2Selected() && viewModel.groupName == null) {
                    ToastUtils.showShort("请选择文理科")
                    return
                }
                if (emptyLevel.edition == null) {
                    ToastUtils.showShort("请选择教材版本")
                    return
                }
                val progresses = viewModel.findTeachingProgress()
                // Progress is required only for a non-empty list. A null list maps to -1 and an
                // empty list to 0, and both skip the check.
                if ((progresses?.size ?: -1) > 0 && emptyLevel.teachingProgressId == null) {
                    ToastUtils.showShort("请选择教材进度")
                    return
                }
                if (emptyLevel.startTime == null) {
                    ToastUtils.showShort("请选择学习时段")
                    return
                }
                // Passes emptyLevel exactly as the steps filled it in.
                viewModel.coursePlan?.let {
                    ApplyConfirmActivity.start(this, it, emptyLevel)
                }
            }
        }
    }

    override fun getViewModelClass(): Class<CoursePlanApplyViewModel> = CoursePlanApplyViewModel::class.java

    override fun getLayoutId(): Int = R.layout.course_plan_detail

    override fun initData() {
        // On success the content is shown, then the steps are rebuilt and the avatar bound. On
        // failure the error view shows, and its retry calls loadData.
        viewModel.applyInfoLiveData.observe(this) {
            if (it.isSuccess) {
                binding.stateHead.showContent()
                selectDefaultGrade()
                bindFaceImage()
            } else {
                binding.stateHead.showError(it.error)
            }
        }
    }

    private fun loadData() {
        binding.stateHead.showLoading()
        viewModel.getApplyInfoData()
    }

    // Picking an item of a step drops the items of all later steps and loads the next step
    private fun onItemClick(item: LevelBean) {
        // Steps 1 to 4 reset every later choice and trim the later items before loading the next
        // step. Step 5 only records the slot and leaves the list untouched.
        when (item.step) {
            1 -> {
                viewModel.emptyLevel.run {
                    grade = item.grade
                    gradeCh = item.gradeCh
                    edition = null
                    teachingProgressId = null
                    startTime = null
                }
                viewModel.grade = item.content
                // The loop walks from the end, so removeAt never shifts an index still to be
                // visited. For example, steps [1,1,2,3] lose index 3, then index 2, leaving [1,1].
                var size = viewModel.levelList.size - 1
                while (size >= 0) {
                    if (viewModel.levelList[size].step > 1) {
                        viewModel.levelList.removeAt(size)
                    }
                    size--
                }
                // Adds the group or edition items for the new grade before the list is pushed to
                // the adapter below.
                selectGradeInfo(item)
                selectAdapter.setList(viewModel.levelList)
            }

            2 -> {
                viewModel.emptyLevel.subjectName = item.subjectName
                viewModel.groupName = item.content
                viewModel.emptyLevel.edition = null
                viewModel.emptyLevel.teachingProgressId = null
                viewModel.emptyLevel.startTime = null
                var size = viewModel.levelList.size - 1
                while (size >= 0) {
                    if (viewModel.levelList[size].step > 2) {
                        viewModel.levelList.removeAt(size)
                    }
                    size--
                }
                viewModel.getEditionData()
                selectAdapter.setList(viewModel.levelList)
            }

            3 -> {
                viewModel.emptyLevel.edition = item.edition
                viewModel.bookName = item.content
                viewModel.emptyLevel.teachingProgressId = null
                viewModel.emptyLevel.startTime = null
                var size = viewModel.levelList.size - 1
                while (size >= 0) {
                    if (viewModel.levelList[size].step > 3) {
                        viewModel.levelList.removeAt(size)
                    }
                    size--
                }
                // Uses the same test as the sign check: a non-empty progress list adds step 4
                // items, and otherwise time slots load directly.
                val progresses = viewModel.findTeachingProgress()
                if ((progresses?.size ?: -1) > 0) {
                    // The !! holds because a size above zero implies the list is non-null.
                    viewModel.addTeachingProgressItems(progresses!!)
                } else {
                    viewModel.getClassPeriodTimeData()
                }
                selectAdapter.setList(viewModel.levelList)
            }

            4 -> {
                viewModel.emptyLevel.teachingProgressId = item.teachingProgressId
                viewModel.emptyLevel.startTime = null
                var size = viewModel.levelList.size - 1
                while (size >= 0) {
                    if (viewModel.levelList[size].step > 4) {
                        viewModel.levelList.removeAt(size)
                    }
                    size--
                }
                viewModel.getClassPeriodTimeData()
                selectAdapter.setList(viewModel.levelList)
            }

            5 -> {
                viewModel.emptyLevel.run {
                    cycleDay = item.cycleDay
                    cycleDayCh = item.cycleDayCh
                    startTime = item.startTime
                    endTime = item.endTime
                }
            }
        }
    }

    private fun selectGradeInfo(item: LevelBean) {
        // groupName is cleared first, so a grade with no matching info entry ends with no group
        // and no next step. A null grade never matches.
        val infos = viewModel.applyInfoLiveData.value?.value
        viewModel.groupName = null
        val info = infos?.find { it.grade == item.grade && item.grade != null } ?: return
        // A single group named "default" means the group step is skipped and editions load
        // directly. A single real group is auto-selected and editions follow. Several groups wait
        // for the user to pick one.
        if (info.groups.size == 1 && info.groups[0].name == "default") {
            viewModel.getEditionData()
        } else {
            viewModel.getGroupData()
            if (info.groups.size == 1) {
                viewModel.levelList.find {
                    it.step == 2 && it.itemType == 1
                }?.let {
                    selectAdapter.addSelectedLevel(it)
                    viewModel.groupName = it.content
                    viewModel.emptyLevel.subjectName = it.subjectName
                }
                viewModel.getEditionData()
            }
        }
    }

    /**
     * Only updates the plan in memory; nothing is saved to DefaultKv here.
     */
    private fun onLevelItemClick(item: StudyLevel) {
        viewModel.coursePlan?.apply {
            levelKey = item.key
        }
        viewModel.coursePlan?.apply {
            levelName = item.name
        }
    }

    private fun selectDefaultGrade() {
        // The find below reads levelList right after getGradeData, so a default grade is found
        // only if that call has already filled the list.
        viewModel.levelList.clear()
        viewModel.getGradeData()
        // The preselect fills the same fields as a step 1 click but leaves the later choices in
        // emptyLevel alone.
        UserUtils.lazyInstance.user?.gradeName?.let { gradeName ->
            val defaultGrade =
                viewModel.levelList.find { it.step == 1 && it.itemType == 1 && it.content == gradeName }
            if (defaultGrade != null) {
                selectAdapter.addSelectedLevel(defaultGrade)
                viewModel.grade = defaultGrade.content
                viewModel.emptyLevel.grade = defaultGrade.grade
                viewModel.emptyLevel.gradeCh = defaultGrade.gradeCh
                selectGradeInfo(defaultGrade)
            }
        }
        // Pushes the rebuilt list even when no default grade matched.
        selectAdapter.setList(viewModel.levelList)
    }
}
