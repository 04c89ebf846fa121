/*
 * Shows the downloaded courses that can be used offline and lets the user select and delete them,
 * or go back to the splash screen once a network is available. Course lists from the view model's
 * courseGroups reach the adapter through onCourseListChanged. Both delete paths copy the adapter's
 * current list, edit the copy and pass it to setDiffNewData, so DownloadItemCallback decides which
 * rows change. Edit mode is shared state: the header toggle sets deleteEnabled and the adapter's
 * edit mode, and the adapter's selection callback fills the selectedCourseGroups list that the
 * delete button reads.
 */
package com.dalbevel.ui.offline

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadBinding3
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.ui.download.DeleteLesson
import com.dalbevel.ui.download.DownloadCourse
import com.dalbevel.ui.download.DownloadViewModel
import com.dalbevel.ui.download.DownloadedActivity
import com.dalbevel.ui.splash.SplashActivity
import com.dalbevel.utils.AppState
import com.dalbevel.utils.DefaultKv
import common.ui.toast.ToastUtils

class CourseOfflineActivity :
    BaseBindingActivity<DownloadBinding3, DownloadViewModel>(),
    View.OnClickListener {

    /**
     * Elapsed-realtime stamp of the last back press that only showed the exit toast; it starts at
     * 0 and is compared against the next press.
     */
    private var lastBackPressedTime: Long = 0
    private lateinit var adapter: OfflineSectionAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_course_offline
    }

    override fun getViewModelClass(): Class<DownloadViewModel> {
        return DownloadViewModel::class.java
    }

    override fun needImmersive(): Boolean {
        return true
    }

    override fun initView() {
        //课程集合
        adapter = OfflineSectionAdapter(this::onItemClick, this::onItemSelectChange)
        // The diff callback is set here because handleDeleteLessonEvent and deleteSelectedCourses
        // update the list through setDiffNewData, which depends on it.
        adapter.setDiffCallback(DownloadItemCallback())
        binding.recyclerView.adapter = adapter
        binding.headLayout.rightTv.visibility = View.GONE
        viewModel.loadDownloadCourses(true)
        viewModel.refreshDefaultSpaceInfo(applicationContext)
        binding.clickListener = this

        //是否需要显示离线听课悬浮弹窗
        if (!DefaultKv.getBoolean("offline_listen_hint_new_tag", false)) {
            showOfflineHintDialog()
        }

        binding.headLayout.leftImage.setOnClickListener(this)
    }

    override fun initData() {
        binding.viewModel = viewModel
        //监听课程变化
        viewModel.courseGroups.observe(this) { list ->
            onCourseListChanged(list)
        }

        // Lesson deletions arrive as DeleteLesson events under this bus key and are observed only
        // while this activity's lifecycle is active.
        LiveEventBus.get("delete_course_lesson", DeleteLesson::class.java).observe(this) { deleteLesson ->
            handleDeleteLessonEvent(deleteLesson)
        }
    }

    /**
     * 显示离线听课悬浮弹窗
     */
    private fun showOfflineHintDialog() {
        val offlineTipsDialog = OfflineTipDialog.Builder(this).build()
        offlineTipsDialog.show()
    }

    /**
     * 选中状态
     */
    private fun onItemSelectChange(selectChange: Boolean, selectList: List<DownloadCourse>) {
        // onClick reads this flag: when it is true, a tap on the select-all control deselects
        // everything; otherwise it selects everything.
        viewModel.editing.value = selectChange
        viewModel.selectedCourseGroups.value = selectList.toMutableList()
    }

    override fun onBackPressed() {
        val now = SystemClock.elapsedRealtime()
        // Example: a press at 10,000 ms followed by one at 11,500 ms is 1,500 ms apart, so the
        // screen closes. A press at 12,500 ms is 2,500 ms apart, so the toast shows again and
        // 12,500 becomes the new stamp.
        if (now.minus(lastBackPressedTime) < 2000) {
            finish()
        } else {
            lastBackPressedTime = now
            ToastUtils.showToast("再按一次退出")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.head_right_text -> {
                // A null value counts as false, so the first tap turns edit mode on and the label
                // becomes "complete". The selection is cleared on every toggle so that choices
                // made in one mode do not carry into the next.
                val deleteEnabled = !(viewModel.deleteEnabled.value ?: false)
                binding.headLayout.rightTv.text =
                    if (deleteEnabled) getText(R.string.complete) else getText(R.string.edit)
                viewModel.deleteEnabled.value = deleteEnabled
                adapter.setEditMode(deleteEnabled)
                viewModel.clearSelectedCourseGroups()
                if (deleteEnabled) {
                    binding.motionLayout.transitionToEnd()
                } else {
                    binding.motionLayout.transitionToStart()
                }
            }

            R.id.edit_left_layout,
            R.id.edit_right_image -> {
                if (viewModel.editing.value == true) {
                    adapter.selectAll(false)
                } else {
                    adapter.selectAll(true)
                }
            }

            R.id.delete_btn -> showDeleteConfirm()

            R.id.toSplash_btn -> {
                if (NetworkUtils.isNetworkConnected(application)) {
                    startActivity(Intent(this@CourseOfflineActivity, SplashActivity::class.java))
                    finish()
                } else {
                    ToastUtils.showWarnToast("请先打开网络连接")
                }
            }
        }
    }

    /**
     * 删除本地课程
     */
    private fun showDeleteConfirm() {
        val selectedGroups = viewModel.selectedCourseGroups.value
        // With nothing selected, no dialog is shown.
        if (selectedGroups.isNullOrEmpty()) return
        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(R.string.delete_tips)
            .setNegativeButtonRes(R.string.cancel, null)
            .setPositiveButtonRes(R.string.delete) { _, _ ->
                deleteSelectedCourses(this, selectedGroups)
            }
            .create()
            .show()
    }

    /**
     * 列表更新后显示缺省样式或刷新存储信息。
     */
    private fun updateEmptyState(downloadCourses: List<DownloadCourse>) {
        if (downloadCourses.isEmpty()) {
            binding.contentLayout.showEmptyMessage("暂无离线资源", R.drawable.no_offline_icon)
        } else {
            // The storage figures are recalculated whenever courses remain after a deletion.
            viewModel.refreshDefaultSpaceInfo(applicationContext)
        }
    }

    /**
     * 打开下载资源列表
     */
    private fun onItemClick(downloadCourse: DownloadCourse) {
        DownloadedActivity.start(
            this,
            downloadCourse.children as ArrayList<DownloadLesson>,
            true
        )
    }

    /**
     * 处理课程列表最新内容。
     */
    private fun onCourseListChanged(downloadCourses: List<DownloadCourse>) {
        // The edit button is revealed only when the list has at least one course.
        adapter.setList(downloadCourses)
        if (downloadCourses.isNotEmpty()) {
            binding.headLayout.rightTv.visibility = View.VISIBLE
        } else {
            binding.contentLayout.showEmptyMessage("暂无离线资源", R.drawable.no_offline_icon)
        }
    }

    /**
     * 处理单个课时删除事件，只更新受影响课程。
     */
    private fun handleDeleteLessonEvent(deleteLesson: DeleteLesson) {
        // An empty id list leaves the list unchanged.
        if (deleteLesson.lessonIdList.isEmpty()) return
        val currentList = adapter.data.toMutableList()
        val index = currentList.indexOfFirst {
            it.combineCourseId == deleteLesson.combineCourseId
        }
        if (index == -1) return
        val target = currentList[index]
        // Matching lessons are removed from the existing course object itself, not from a copy.
        // The copy below gets a new updateTime so the diff sees a change.
        val iterator = target.children.iterator()
        while (iterator.hasNext()) {
            if (deleteLesson.lessonIdList.contains(iterator.next().lessonId)) {
                iterator.remove()
            }
        }
        // Example: a course with lessons a, b and c and an event listing b ends up with a and c,
        // and its row is replaced. An event listing a, b and c empties the course, so its row is
        // removed.
        if (target.children.isEmpty()) {
            currentList.removeAt(index)
        } else {
            currentList[index] = target.copy(updateTime = SystemClock.elapsedRealtime())
        }
        updateEmptyState(currentList)
        adapter.setDiffNewData(currentList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared AppState flag is reset once this screen is destroyed.
        AppState.enabled = false
    }

    override fun onResume() {
        super.onResume()
        // Listening time is refreshed on every resume, including each return from the lesson list.
        viewModel.refreshListenTime()
    }

    /**
     * Rows are identified by combineCourseId. Only items of itemType 3 compare their contents,
     * using updateTime; other types always count as unchanged. The payload is an empty, non-null
     * Bundle, so changed rows receive a partial bind with payloads instead of a full rebind.
     */
    class DownloadItemCallback : DiffUtil.ItemCallback<DownloadCourse>() {
        override fun areItemsTheSame(
            oldItem: DownloadCourse,
            newItem: DownloadCourse
        ): Boolean {
            return oldItem.combineCourseId == newItem.combineCourseId
        }

        override fun areContentsTheSame(
            oldItem: DownloadCourse,
            newItem: DownloadCourse
        ): Boolean {
            return when (newItem.itemType) {
                3 -> newItem.updateTime == oldItem.updateTime
                else -> true
            }
        }

        override fun getChangePayload(
            oldItem: DownloadCourse,
            newItem: DownloadCourse
        ): Any? {
            return Bundle()
        }

    }

    companion object {

        /**
         * 删除选中课程
         */
        private fun deleteSelectedCourses(
            activity: CourseOfflineActivity,
            selectedGroups: List<DownloadCourse>
        ) {
            // The view model's delete call takes no arguments and runs before
            // clearSelectedCourseGroups, while its selection is still set.
            activity.viewModel.deleteDownloadCourse()
            val newList = mutableListOf<DownloadCourse>().apply {
                addAll(activity.adapter.data)
                // Removal uses DownloadCourse equality, so every entry equal to a selected course
                // is dropped from the new list.
                removeAll(selectedGroups)
            }
            activity.viewModel.clearSelectedCourseGroups()
            // 删除后统一刷新界面、空态与存储信息。
            activity.updateEmptyState(newList)
            activity.adapter.setDiffNewData(newList)
        }
    }

}
