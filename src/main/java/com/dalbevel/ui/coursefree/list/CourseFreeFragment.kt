/*
 * Binds the view model's results to two adapters and a filter bar. Pinned courses go into a
 * horizontal strip and the rest into a paged swipe list, with the loading, error and empty states
 * on a state layout. Taps, pin toggles, filter changes and load-more requests call into the view
 * model, and the observers registered in initData apply the results; initData also starts the
 * first load. A course that needs a level is opened in two steps through viewModel.currentCourse:
 * first the level data is fetched, then the course opens directly or after a level dialog. The
 * swipe guide is anchored on the first row of the list.
 */
package com.dalbevel.ui.coursefree.list

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.CourseFreeBinding
import com.zenvaro.http.exception.ApiException
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.base.BaseBindingFragment
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.model.Level
import com.dalbevel.model.LastCourseLevel
import com.dalbevel.model.video.Course
import com.dalbevel.ui.coursefree.filter.FilterType
import com.dalbevel.ui.coursefree.info.CourseInfoActivity
import com.dalbevel.utils.DefaultKv
import com.dalbevel.widget.swipelayout.SwipeRevealLayout
import common.ui.toast.ToastUtils

/**
 * The first page of the course tab: the pinned courses on top, then the free course list with its
 * filter bar (year, grade, subject, type). Pull to refresh reloads both lists; the list pages on
 * by 20. A row swiped open pins or unpins its course.
 */
class CourseFreeFragment : BaseBindingFragment<CourseFreeBinding, CourseFreeViewModel>() {

    /**
     * Paged list of the unpinned courses; the course-list observer compares its row count with
     * totalCount to end paging.
     */
    private lateinit var courseAdapter: CourseSwipeAdapter
    /**
     * Pinned courses; their rows are passed with every page request and handed as a copy to
     * TopCourseActivity.
     */
    private lateinit var topAdapter: TopCourseAdapter
    /**
     * The guide on screen, kept so that onPause and the guide's own button can dismiss it.
     */
    private var guide: Guide? = null
    /**
     * Latest first row handed over by the list adapter; onResume uses it to try the guide again.
     */
    private var firstRow: SwipeRevealLayout? = null

    override val viewModelClass: Class<CourseFreeViewModel>
        get() = CourseFreeViewModel::class.java

    override fun getLayoutId(): Int = R.layout.course_free

    /**
     * Both adapters share this listener, so taps and pin actions behave the same in the strip and
     * in the list.
     */
    private val itemListener = object : CourseSwipeAdapter.CourseItemListener {
        override fun onCourseClick(course: Course) {
            // A course blocked by a plan never opens; the toast is its only reaction.
            if (course.forbidByPlan) {
                ToastUtils.showToast("该资源的“学习计划工具”已精选最适合你的学习内容。学习周期内，记得在“学习计划工具”认真学习哦~")
                return
            }
            // A course that needs a level first fetches its level data; it waits in currentCourse.
            if (course.needLevel == true) {
                viewModel.currentCourse = course
                viewModel.loadCourseLevelData(course.authCourseId, course.authType)
                // The dialog stays up until the courseLevelLiveData observer dismisses it.
                LoadingManager.show(requireActivity()).show()
            } else {
                CourseInfoActivity.start(mContext, course, null)
            }
        }

        override fun onCancelTop(course: Course, position: Int) {
            if (course.authCourseId == null) return
            // The topCourseResultLiveData observer dismisses this dialog and, on success, reloads
            // both lists.
            LoadingManager.show(requireActivity()).show()
            // The same action pins a free course and unpins a pinned one.
            if (course.hasTop) viewModel.cancelTopCourse(course, position)
            else viewModel.setTopCourse(course, position)
        }
    }

    override fun initView() {
        binding.setViewModel(viewModel)
        binding.setClickListener { onClick(it) }

        topAdapter = TopCourseAdapter(itemListener)
        binding.recyclerView1.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView1.adapter = topAdapter

        // The lambda receives the first row's view, so the swipe guide can be anchored on it.
        courseAdapter = CourseSwipeAdapter(itemListener) { showGuide(it) }
        courseAdapter.loadMoreModule.loadMoreView = CourseLoadMoreView()
        courseAdapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the next page and sends the current pinned rows along.
            viewModel.loadMoreCourseData(topAdapter.data)
        }
        binding.recyclerView2.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView2.adapter = courseAdapter
        binding.recyclerView2.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A drag closes any row left swiped open, so its pin button does not stay exposed
                // while the list moves.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) courseAdapter.clearOpenedSwipe()
            }
        })

        (binding.refreshLayout as RefreshLayout).setOnRefreshListener { viewModel.refreshAll() }
        // A retry from the error state shows the state layout's own spinner instead of the loading
        // dialog.
        binding.stateConstraintLayout.setRetryListener {
            binding.stateConstraintLayout.showLoading()
            viewModel.refreshAll()
        }
        // The condition goes into curCondition first, and its observer updates the four bar labels
        // before the reload. With currentPage at 0, the list observer replaces the rows instead of
        // adding to them.
        binding.filterView.onFilter = { condition ->
            viewModel.curCondition.value = condition
            // A new condition starts the list again from its first page.
            viewModel.currentPage = 0
            LoadingManager.show(requireActivity()).show()
            viewModel.loadMoreCourseData(topAdapter.data)
        }
        binding.filterView.onFilterCancel = { }
    }

    override fun initData() {
        // Each label shows the text of its part of the condition, so the bar matches the condition
        // last set.
        viewModel.curCondition.observe(this) { condition ->
            binding.text1.text = condition.year.getLabelText()
            binding.text2.text = condition.grade.getLabelText()
            binding.text3.text = condition.subject.getLabelText()
            binding.text4.text = condition.authType.getLabelText()
        }
        viewModel.topCourseListLiveData.observe(this) { list ->
            topAdapter.setList(list)
            // The pinned strip hides for an empty list and for a null one.
            binding.recyclerView1.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Each result, whether it succeeded or failed, ends the loading dialog and the
        // pull-to-refresh animation.
        viewModel.courseListLiveData.observe(this, Observer { result ->
            LoadingManager.dismiss()
            (binding.refreshLayout as RefreshLayout).finishRefresh()
            if (!result.isSuccess) {
                courseAdapter.loadMoreModule.loadMoreFail()
                // With no rows yet, a failure shows the error state, whose retry reloads the
                // lists. With rows showing, only a toast appears and the rows stay. An error that
                // is not an ApiException is wrapped with code 0 and its message.
                if (courseAdapter.data.isEmpty()) {
                    binding.stateConstraintLayout.showError(result.error as? ApiException ?: ApiException(0, result.error?.message))
                } else {
                    result.error?.message?.let { ToastUtils.showToast(it) }
                }
                return@Observer
            }
            val list = result.value ?: emptyList()
            // Page 1 replaces the rows; later pages add to them.
            if (viewModel.currentPage <= 1) courseAdapter.setList(list) else courseAdapter.addData(list)
            if (courseAdapter.data.isEmpty()) {
                binding.stateConstraintLayout.showEmptyMessage("当前没有资源哦~", R.drawable.ic_course_empty)
            } else {
                binding.stateConstraintLayout.showContent()
            }
            // Paging ends when the rows reach the server total or a page comes back empty. For
            // example, with totalCount 45 the rows go 20, 40, then 45, and only the third page
            // calls loadMoreEnd.
            if (courseAdapter.data.size >= viewModel.totalCount || list.isEmpty()) {
                courseAdapter.loadMoreModule.loadMoreEnd()
            } else {
                courseAdapter.loadMoreModule.loadMoreComplete()
            }
        })
        // Pin and unpin share this observer; on success both lists reload, so the course moves
        // between the strip and the list.
        viewModel.topCourseResultLiveData.observe(this) { result ->
            LoadingManager.dismiss()
            if (result.isSuccess) {
                ToastUtils.showSuccessToast("操作成功")
                viewModel.refreshAll()
            } else {
                result.error?.message?.let { ToastUtils.showToast(it) }
            }
        }
        viewModel.courseLevelLiveData.observe(this, Observer { result ->
            LoadingManager.dismiss()
            // A level result with no course waiting is ignored.
            val course = viewModel.currentCourse ?: return@Observer
            if (!result.isSuccess) {
                ToastUtils.showToast(result.error?.message)
                return@Observer
            }
            // A course with a saved last level opens straight away with the fetched data.
            if (viewModel.hasLastCourseLevel(result.value)) {
                CourseInfoActivity.start(mContext, course, result.value)
                viewModel.currentCourse = null
            } else if (result.value?.levelList.isNullOrEmpty()) {
                ToastUtils.showToast("资源信息异常，请联系客服")
                viewModel.currentCourse = null
            } else {
                // currentCourse stays set here, because levelClicked reads it together with the
                // level data once a level is picked.
                CourseLevelDialog.Builder(mContext, result.value?.levelList, this::levelClicked)
                    .create()?.show()
            }
        })
        // Any sender of the refresh_course_list event reloads both lists while this page observes
        // it.
        LiveEventBus.get("refresh_course_list", Boolean::class.java).observe(this) { viewModel.refreshAll() }
        binding.stateConstraintLayout.showLoading()
        viewModel.refreshAll()
    }

    /** The chosen level becomes the last level of the course before it opens. */
    private fun levelClicked(level: Level) {
        val course = viewModel.currentCourse ?: return
        val courseLevel = viewModel.courseLevelLiveData.value?.value ?: return
        // The picked level is written into the fetched data, so CourseInfoActivity gets it as the
        // last level; a null level number becomes 0.
        courseLevel.lastCourseLevel = LastCourseLevel(level.courseCode, level.level ?: 0, level.salesCourseGuid, level.textbookId)
        CourseInfoActivity.start(mContext, course, courseLevel)
        viewModel.currentCourse = null
    }

    private fun onClick(view: View) {
        // The four filter tabs each map to a filter type. The fab scrolls to the top and expands
        // the app bar instead of filtering, and any other id does nothing.
        val type = when (view.id) {
            R.id.layout1 -> FilterType.FILTER_YEAR
            R.id.layout2 -> FilterType.FILTER_GRADE
            R.id.layout3 -> FilterType.FILTER_SUBJECT
            R.id.layout4 -> FilterType.FILTER_TYPE
            R.id.fab -> {
                binding.recyclerView2.scrollToPosition(0)
                binding.appBar.setExpanded(true, true)
                return
            }
            else -> return
        }
        // A second tap on the open filter closes it.
        if (binding.filterView.visibility == View.VISIBLE && binding.filterView.curFilterType == type) {
            binding.filterView.hideFilter()
            return
        }
        // The panel is refilled with the view model's current choices each time it opens;
        // curCondition must already hold a value here.
        binding.filterView.updateFilterSource(
            viewModel.subjects, viewModel.grades, viewModel.years, viewModel.authTypes,
            viewModel.curCondition.value!!
        )
        binding.appBar.setExpanded(false, true)
        binding.filterView.showFilter(type)
    }

    override fun onResume() {
        super.onResume()
        // A guide that did not show, or was dismissed, while the page was paused gets another try
        // when the page returns.
        firstRow?.let { showGuide(it) }
    }

    override fun onPause() {
        super.onPause()
        // A guide over a page the user leaves (the plan tab, the course tab's pages rebuilt) goes,
        // to show again on the page the user sees.
        if (guide?.isShowing == true) {
            guide?.dismiss()
            // Resetting the flag lets the next onResume show the guide again.
            guideShown = false
        }
    }

    /**
     * The swipe guide is shown once per process over the first row while the page is the one the
     * user sees, unless the user chose not to see it again.
     */
    private fun showGuide(firstRow: SwipeRevealLayout) {
        this.firstRow = firstRow
        // The row is remembered even when the guide is skipped, so a later onResume can try again.
        if (guideShown || DefaultKv.getBoolean(GUIDE_KEY, false) || !isResumed) return
        firstRow.post(object : Runnable {
            override fun run() {
                val activity = activity ?: return
                // These are checked again because the page may pause, or another attempt may show
                // the guide, between post and run.
                if (guideShown || !isResumed) return
                // A page the pager still holds off the screen waits until the user comes to it.
                if (!firstRow.getGlobalVisibleRect(Rect())) {
                    // Retries every 500 ms while the row stays off screen, as long as the page is
                    // resumed and no guide has shown.
                    firstRow.postDelayed(this, 500)
                    return
                }
                // The flag is set before the guide is built, so a queued retry cannot show a
                // second guide.
                guideShown = true
                guide = GuideBuilder()
                    .setTargetView(firstRow)
                    .setAlpha(200)
                    .setHighTargetCorner(ScreenUtils.dp2px(mContext, 8f))
                    .setOutsideTouchable(false)
                    .setAutoDismiss(false)
                    .addComponent(FreeGuideView { noMore ->
                        if (noMore) DefaultKv.putBoolean(GUIDE_KEY, true)
                        // The guide's button closes the guide and swipes the row shut; noMore
                        // stores the flag that stops the guide for good.
                        guide?.dismiss()
                        firstRow.close(true)
                    })
                    .createGuide()
                // The row opens first, so the highlighted row shows its swipe action.
                firstRow.open(true)
                guide?.show(activity)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // TopCourseActivity hands back the pinned rows left; courses unpinned there show again.
        if (requestCode == REQUEST_TOP && resultCode == Activity.RESULT_OK) viewModel.refreshAll()
    }

    /**
     * Sends a copy of the pinned rows to TopCourseActivity; its result comes back in
     * onActivityResult.
     */
    fun openTopCourses() {
        val intent = Intent(mContext, TopCourseActivity::class.java)
            .putParcelableArrayListExtra("topList", ArrayList(topAdapter.data))
        startActivityForResult(intent, REQUEST_TOP)
    }

    companion object {
        private const val REQUEST_TOP = 101
        /**
         * Stored flag behind the guide's "do not show again" choice, checked before every attempt.
         */
        private const val GUIDE_KEY = "sp_free_course_guide"
    }
}
