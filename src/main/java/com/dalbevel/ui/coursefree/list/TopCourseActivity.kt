/*
 * Shows the pinned courses passed in through the intent as a swipeable list. The user can unpin
 * them or open a course's detail page, picking a level first when the course needs one. Taps go
 * from the adapter's listener to CourseFreeViewModel. The answers come back through the LiveData
 * observers set up in initData, which dismiss the loading dialog and refresh the list.
 * viewModel.currentCourse ties the tap that asked for level data to the observer and the dialog
 * callback that use it, and is cleared once the detail page opens. Pressing back returns the
 * current rows to the caller.
 */
package com.dalbevel.ui.coursefree.list

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HeadRecyclerBinding
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.Level
import com.dalbevel.model.LastCourseLevel
import com.dalbevel.model.video.Course
import com.dalbevel.ui.coursefree.info.CourseInfoActivity
import com.dalbevel.widget.decoration.SpaceItemDecoration
import common.ui.toast.ToastUtils

class TopCourseActivity : BaseBindingActivity<HeadRecyclerBinding, CourseFreeViewModel>() {
    private lateinit var topAdapter: CourseSwipeAdapter

    override fun getLayoutId(): Int =
        R.layout.head_recycler

    override fun getViewModelClass(): Class<CourseFreeViewModel> =
        CourseFreeViewModel::class.java

    override fun needImmersive(): Boolean {
        return true
    }

    override fun initView() {
        val topList = intent.getParcelableArrayListExtra<Course>("topList")
        // With no courses to show, the screen closes at once, before the adapter is created.
        if (topList.isNullOrEmpty()) {
            finish()
            return
        }
        topAdapter = CourseSwipeAdapter(object : CourseSwipeAdapter.CourseItemListener {
            override fun onCancelTop(course: Course, position: Int) {
                // Courses without an authCourseId are ignored. Otherwise the loading dialog stays
                // up until topCourseResultLiveData answers.
                course.authCourseId?.let {
                    LoadingManager.show(this@TopCourseActivity).show()
                    viewModel.cancelTopCourse(course, position)
                }
            }

            override fun onCourseClick(course: Course) {
                if (course.forbidByPlan) {
                    ToastUtils.showToast("该资源的“学习计划工具”已精选最适合你的学习内容。学习周期内，记得在“学习计划工具”认真学习哦~")
                    return
                }
                // Here the level data has to be fetched first. The course is remembered so the
                // courseLevelLiveData observer knows which one to open.
                if (course.needLevel == true) {
                    viewModel.currentCourse = course
                    viewModel.loadCourseLevelData(course.authCourseId, course.authType)
                    LoadingManager.show(this@TopCourseActivity)
                        .show()
                } else {
                    CourseInfoActivity.start(this@TopCourseActivity, course, null)
                }
            }
        })
        binding.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Starting a drag closes any row that is swiped open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    topAdapter!!.clearOpenedSwipe()
                }
            }
        })
        binding.itemList.addItemDecoration(
            SpaceItemDecoration(
                ScreenUtils.dp2px(this, 6f), ScreenUtils.dp2px(
                    this, 16f
                ), ScreenUtils.dp2px(this, 16f), 1
            )
        )
        binding.itemList.adapter = topAdapter
        topAdapter!!.setList(topList)
    }

    override fun initData() {
        // A null list is ignored. An empty list clears the rows and shows the empty message.
        viewModel.topCourseListLiveData.observe(this, Observer { list ->
            if (list == null) return@Observer
            topAdapter.setList(list)
            if (topAdapter.data.size == 0)
                binding.headLayout.showEmptyMessage(
                    "当前没有置顶资源哦~",
                    R.drawable.ic_course_empty
                )
        })
        viewModel.topCourseResultLiveData.observe(this, Observer { result ->
            LoadingManager.dismiss()
            if (result.isSuccess) {
                ToastUtils.showSuccessToast("取消置顶成功")
            } else {
                result.error?.message?.let { ToastUtils.showToast(it) }
            }
        })
        viewModel.courseLevelLiveData.observe(this, Observer { result ->
            LoadingManager.dismiss()
            if (result.isSuccess) {
                // Nothing happens unless a course tap has set currentCourse.
                if (viewModel.currentCourse == null) return@Observer
                // There are three outcomes. A saved last level opens the detail page at that
                // level. An empty level list shows an error toast. Otherwise the level dialog lets
                // the user pick one, and levelClicked carries on from there.
                if (viewModel.hasLastCourseLevel(result.value)) {
                    viewModel.currentCourse?.let { course ->
                        CourseInfoActivity.start(
                            this@TopCourseActivity,
                            course,
                            result.value
                        )
                        viewModel.currentCourse = null
                    }
                } else if (result.value?.levelList.isNullOrEmpty()) {
                    ToastUtils.showToast("资源信息异常，请联系客服")
                    viewModel.currentCourse = null
                } else {
                    CourseLevelDialog.Builder(
                        this@TopCourseActivity, result.value?.levelList, this::levelClicked
                    ).create()?.show()
                }
            } else {
                ToastUtils.showToast(result.error?.message)
            }
        })
        // Moves the recently-listened marker. The scan keeps the last row with lastListen above 0
        // and the row whose authCourseId matches the event. If both are the same course, or
        // neither is found, nothing changes. Otherwise the old row is reset to 0, the new one is
        // set to 1, and only those rows are redrawn. An id that is not in the list just clears the
        // old marker.
        LiveEventBus.get("refresh_recent_lesson", Int::class.java).observe(this, Observer { authCourseId ->
            var lastLessonPosition: Int? = null
            var lastCourse: Course? = null
            var targetPosition: Int? = null
            var targetCourse: Course? = null
            topAdapter.data.withIndex().forEach {
                if ((it.value.lastListen ?: 0) > 0) {
                    lastLessonPosition = it.index
                    lastCourse = it.value
                }
                if (it.value.authCourseId == authCourseId) {
                    targetPosition = it.index
                    targetCourse = it.value
                }
            }
            if (lastCourse == targetCourse)
                return@Observer
            lastCourse?.let {
                it.lastListen = 0
                lastLessonPosition?.let { topAdapter.notifyItemChanged(it) }
            }
            targetCourse?.let {
                it.lastListen = 1
                targetPosition?.let { topAdapter.notifyItemChanged(it) }
            }
        })
    }

    /**
     * Stores the chosen level as the cached lastCourseLevel so CourseInfoActivity opens at it. A
     * null level number is stored as 0. Nothing happens if no level data is cached.
     */
    private fun levelClicked(level: Level) {
        if (viewModel.currentCourse == null) return
        // This is the level result that opened the dialog. It is changed in place, so the same
        // object carries the choice to CourseInfoActivity.
        val courseLevel = viewModel.courseLevelLiveData.value?.value
        courseLevel?.let {
            it.lastCourseLevel = LastCourseLevel(level.courseCode, level.level ?: 0, level.salesCourseGuid, level.textbookId)
            viewModel.currentCourse?.let {  c->
                CourseInfoActivity.start(this, c, courseLevel)
                viewModel.currentCourse = null
            }

        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("topList", topAdapter.data as ArrayList<Course>)
        // The current rows go back so the caller can drop courses unpinned here.
        setResult(RESULT_OK, intent)
        finish()
    }
}
