/*
 * Shows the user's downloads as one RecyclerView list: an optional in-progress header (itemType 1)
 * at index 0, an optional finished header (itemType 2) at index 0 or 1, then course rows, which
 * the diff callback and refreshListState recognise by itemType 3. The view model's courseGroups
 * supplies the initial list, and onDownloadLessons, an override of the base activity, rebuilds the
 * list from each lesson snapshot and applies it through DownloadDiffCallback. Deletions come from
 * the confirm dialog or from the delete_course_lesson event, and both pass the new list through
 * refreshListState before diffing. Edit mode is kept in step across the header button, adapter,
 * view model and motion layout, and a storage warning bar and dialog are hidden once a network
 * callback reports a connection.
 */
package com.dalbevel.ui.download

import android.content.Intent
import android.net.Network
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil

import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.AbstractDownloadManageBinding
import com.zenvaro.utils.ActivityStack
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.NetworkUtils
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.ui.offline.CourseOfflineActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyDownloadActivity : BaseDownloadActivity<AbstractDownloadManageBinding, DownloadViewModel>(),
    View.OnClickListener {

    private lateinit var downloadAdapter: DownloadCourseAdapter
    /**
     * Set by the first lesson callback that reports no tasks while the list has rows, so the full
     * list is pushed to the adapter through setList only once.
     */
    private var editModeShown = false
    /**
     * Storage dialog opened from onItemClick, kept so the network callback can dismiss it and drop
     * the reference.
     */
    private var choiceDialog: ChangeOfflineDialog? = null

    /**
     * Registered at most once by registerNetworkCallback and unregistered in onDestroy; null means
     * nothing is registered yet.
     */
    private var networkCallback: NetworkUtils.NetworkCallback? = null

    override fun getLayoutId(): Int = R.layout.activity_my_download

    override fun getViewModelClass(): Class<DownloadViewModel> = DownloadViewModel::class.java

    override fun needImmersive(): Boolean = true

    // ============= DiffUtil.ItemCallback =============
    // itemType: 1 正在下载header, 2 已经下载header
    class DownloadDiffCallback : DiffUtil.ItemCallback<DownloadCourse>() {
        /**
         * Headers are matched by their fixed ids header-0 and header-1 and course rows by
         * combineCourseId, so a header keeps its identity while its content changes.
         */
        override fun areItemsTheSame(oldItem: DownloadCourse, newItem: DownloadCourse): Boolean {
            return oldItem.combineCourseId == newItem.combineCourseId
        }

        override fun areContentsTheSame(oldItem: DownloadCourse, newItem: DownloadCourse): Boolean {
            // An in-progress header counts as changed when its course, level, lesson count or
            // first lesson's status differs. Course rows compare only updateTime, which is why
            // callers replace a course with a copy stamped by elapsedRealtime whenever its lessons
            // change. Any other type, such as the finished header, never rebinds.
            return if (newItem.itemType == 1) {
                newItem.courseName == oldItem.courseName && newItem.levelName == oldItem.levelName && newItem.children.size == oldItem.children.size && newItem.children[0].status == oldItem.children[0].status
            } else if (newItem.itemType == 3) {
                newItem.updateTime == oldItem.updateTime
            } else {
                true
            }
        }

        /**
         * A non-null payload lets RecyclerView treat the change as a partial update and reuse the
         * same ViewHolder instead of cross-fading between two holders.
         */
        override fun getChangePayload(oldItem: DownloadCourse, newItem: DownloadCourse): Any {
            return Bundle()
        }
    }

    override fun initView() {
        downloadAdapter = DownloadCourseAdapter({
            onItemClick(it)
        }, { isEditMode, selectedCourses ->
            onItemSelectChange(isEditMode, selectedCourses)
        }).also {
            with(it) {
                setDiffCallback(DownloadDiffCallback())
            }
        }
        binding.recyclerView.adapter = downloadAdapter
        // The edit button stays hidden until a non-empty list arrives, either from courseGroups or
        // from finished lessons.
        binding.headLayout.rightTv.isVisible = false
        viewModel.loadDownloadCourses()
        viewModel.refreshDefaultSpaceInfo(applicationContext)
        binding.clickListener = this
    }

    override fun onDestroy() {
        super.onDestroy()
        networkCallback?.let { NetworkUtils.unregisterNetworkCallback(applicationContext, it) }
    }

    override fun initData() {
        // Each emission replaces the whole adapter list, re-checks the storage warning bar and
        // calls bindDownloadService. The edit button is only shown here, never hidden.
        viewModel.courseGroups.observe(this) { downloadCourses ->
            if (downloadCourses.isNotEmpty()) {
                binding.headLayout.rightTv.isVisible = true
            }
            downloadAdapter.setAllCourses(downloadCourses)
            updateEditBar()
            bindDownloadService()
        }
        binding.vm = viewModel

        LiveEventBus.get("delete_course_lesson", DeleteLesson::class.java)
            .observe(this) {
                if (it.lessonIdList.isEmpty()) return@observe
                // Works on a copy of the adapter list so the diff has separate old and new lists.
                // The course's children list is edited in place, though, so only the fresh
                // updateTime marks the row as changed.
                val courses = downloadAdapter.getAllCourses()
                val tempCourses = ArrayList<DownloadCourse>()
                tempCourses.addAll(courses)
                val index = tempCourses.indexOfFirst { course ->
                    course.combineCourseId == it.combineCourseId
                }
                if (index == -1) return@observe
                val lessons = tempCourses[index]
                val iterator = lessons.children.iterator()
                while (iterator.hasNext()) {
                    val deleteLesson = iterator.next()
                    if (it.lessonIdList.contains(deleteLesson.lessonId)) {
                        iterator.remove()
                    }
                }
                // A course with no lessons left is removed. For example, deleting lessons a and b
                // from a course holding exactly a and b drops the row, while deleting only a keeps
                // it with a new updateTime.
                if (lessons.children.size == 0) {
                    tempCourses.removeAt(index)
                } else {
                    tempCourses[index] =
                        lessons.copy(updateTime = SystemClock.elapsedRealtime())
                }

                // Runs before diffing because it may also remove the finished header when the last
                // course row is gone.
                refreshListState(tempCourses)

                downloadAdapter.setDiffNewData(tempCourses)
            }
    }

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            // Toggles edit mode: the label, the view model flag, the adapter and the motion layout
            // transition all follow the new value, and any earlier selection is cleared.
            R.id.head_right_text -> {
                val oldEditMode = viewModel.deleteEnabled.value ?: false
                val newEditMode = !oldEditMode
                binding.headLayout.rightTv.text =
                    getText(if (newEditMode) R.string.cancel_edit else R.string.right_text)
                viewModel.deleteEnabled.value = newEditMode
                downloadAdapter.setEditMode(newEditMode)
                viewModel.clearSelectedCourseGroups()
                if (newEditMode) binding.motionLayout.transitionToEnd()
                else binding.motionLayout.transitionToStart()
            }

            R.id.btn_del -> showDeleteConfirm()
            R.id.btn_offline -> {
                startActivity(Intent(this, CourseOfflineActivity::class.java))
                // After opening the offline course screen, asks ActivityStack to finish all
                // activities.
                ActivityStack.getInstance().finishAll()
            }

            // Both select-all buttons read the editing flag that onItemSelectChange copies from
            // the adapter callback: when it is true they call selectAll(false), otherwise
            // selectAll(true).
            R.id.select_all_btn, R.id.btn_allSelect -> {
                if (viewModel.editing.value == true) {
                    downloadAdapter.selectAll(false)
                } else {
                    downloadAdapter.selectAll(true)
                }
            }

            else -> {}
        }
    }

    override fun onDownloadLessons(intentList: MutableList<DownloadLesson>) {
        // All list and view work runs in a coroutine on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            updateEditBar()
            LogUtils.i("下载------回调--start")

            val list: List<DownloadCourse> = downloadAdapter.getAllCourses()
            // The in-progress header can only be at index 0 and the finished header only at index
            // 0 or 1, so only the first two rows are checked.
            val hasDownloadingHeader =
                if (list.size > 0 && (list[0].itemType == 1)) {
                    true
                } else {
                    false
                }
            val hasDownloadedHeader =
                if ((list.size > 0 && (list[0].itemType == 2)) || (list.size > 1 && (list[1].itemType == 2))) {
                    true
                } else {
                    false
                }
            // With no tasks reported, an empty list shows the empty view. Otherwise the list is
            // pushed once in full, and with no in-progress header there is nothing to change. If
            // that header is still present, the code falls through and later removes it because no
            // lesson is current.
            if (intentList.isEmpty()) {
                LogUtils.d("downloadCallback", "没有下中的任务")
                //没有任务了
                if (list.isEmpty()) {
                    binding.headLayout.showEmptyMessage("暂无下载资源", R.drawable.ic_no_download)
                    LogUtils.i("下载------回调--end----showEmptyView>")
                    return@launch
                } else {
                    if (!editModeShown) {
                        editModeShown = true
                        downloadAdapter.setList(downloadAdapter.getAllCourses())
                    }
                    if (!hasDownloadingHeader) {
                        LogUtils.d("downloadCallback", "没有添加头部 也没正在下载的")
                        LogUtils.i("下载------回调--end---->")
                        return@launch
                    }
                }
            }
            // State 4 lessons go to typeFourList, and all others form the in-progress list with
            // the first state 2 lesson moved to its front as current. Example: states [1, 2, 4, 2]
            // for lessons a, b, c, d give typeFourList [c], in-progress [b, a, d] and current b.
            // With no state 2 lesson, the first in-progress lesson becomes current.
            val typeFourList = ArrayList<DownloadLesson>()
            val isDownloadingLessons = ArrayList<DownloadLesson>()
            var downloadingLesson: DownloadLesson? = null
            // type 4 归入已下载列表，第一个 type 2 作为当前下载
            intentList.forEach {
                if (4 == it.downloadState) {
                    typeFourList.add(it)
                } else {
                    if (downloadingLesson == null && 2 == it.downloadState) {
                        downloadingLesson = it
                        isDownloadingLessons.add(0, it)
                    } else {
                        isDownloadingLessons.add(it)
                    }
                }
            }
            if (downloadingLesson == null && isDownloadingLessons.size > 0) {
                downloadingLesson = isDownloadingLessons[0]
            }
            val needUpdateCourses = ArrayList<DownloadCourse>()
            needUpdateCourses.addAll(list)
            // 如果有下载过的数据
            if (typeFourList.isNotEmpty()) {
                // map is used only for its side effects; its result is discarded.
                typeFourList.map { typeFour ->
                    val index = needUpdateCourses.indexOfFirst { course ->
                        course.combineCourseId == typeFour.combineCourseId
                    }
                    if (index == -1) {
                        // 当没有下中的header时，列表数据插入0开始
                        val addIndex =
                            if (hasDownloadedHeader) if (hasDownloadingHeader) 2 else 1 else if (hasDownloadingHeader) 1 else 0
                        needUpdateCourses.add(
                            addIndex,
                            DownloadCourse(
                                typeFour.combineCourseId,
                                typeFour.courseName.orEmpty(),
                                typeFour.levelName.orEmpty(),
                                mutableListOf(typeFour)
                            )
                        )
                        LogUtils.d("downloadCallback", "添加新course")
                    } else {
                        val course = needUpdateCourses[index]
                        // Adds the lesson only if no lesson with that lessonId is there yet, then
                        // stores a copy with a new updateTime so the diff rebinds the row.
                        if (course.children.none { it.lessonId == typeFour.lessonId }) course.children.add(typeFour)
                        needUpdateCourses[index] =
                            course.copy(updateTime = SystemClock.elapsedRealtime())
                    }
                }
                if (!hasDownloadedHeader) {
                    LogUtils.d("downloadCallback", "添加已经下载header")
                    //添加已经下载header
                    needUpdateCourses.add(
                        if (hasDownloadingHeader) 1 else 0,
                        DownloadCourse(
                            "header-1",
                            "",
                            "",
                            arrayListOf(),
                            itemType = 2
                        )
                    )
                }
                binding.headLayout.rightTv.isVisible = true
                viewModel.refreshDefaultSpaceInfo(applicationContext)
            }

            // No current lesson means nothing is in progress, so an in-progress header at index 0
            // is dropped. Otherwise the header at index 0 is inserted or replaced, using the
            // current lesson's course and level names and the whole in-progress list as children.
            if (downloadingLesson == null) {
                if (hasDownloadingHeader) {
                    LogUtils.d("downloadCallback", "去掉正在下载header")
                    needUpdateCourses.removeAt(0)
                }
            } else {
                if (!hasDownloadingHeader) {
                    LogUtils.d("downloadCallback", "添加正在下载header")
                    val insertIndex = 0
                    //添加正在下载的字段
                    needUpdateCourses.add(
                        insertIndex,
                        DownloadCourse(
                            "header-0",
                            downloadingLesson!!.courseName.orEmpty(),
                            downloadingLesson!!.levelName.orEmpty(),
                            isDownloadingLessons,
                            itemType = 1
                        )
                    )
                } else {
                    val index = 0
                    needUpdateCourses[index] =
                        DownloadCourse(
                            "header-0",
                            downloadingLesson!!.courseName.orEmpty(),
                            downloadingLesson!!.levelName.orEmpty(),
                            isDownloadingLessons,
                            itemType = 1
                        )
                }
            }

            downloadAdapter.setDiffNewData(needUpdateCourses)

            if (needUpdateCourses.isEmpty()) {
                binding.headLayout.showEmptyMessage("暂无下载资源", R.drawable.ic_no_download);
            }
            LogUtils.i("下载------回调--end---->")
        }
    }

    private fun showDeleteConfirm() {
        // Does nothing when no course is selected.
        val courses = viewModel.selectedCourseGroups.value ?: return
        if (courses.isEmpty()) return

        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(R.string.conform_delete_download_title)
            .setNegativeButtonRes(R.string.cancel_text, null)
            .setPositiveButtonRes(R.string.confirm_text) { _, _ ->
                viewModel.deleteDownloadCourse()
                // The remaining list is built by removing the selected courses, which depends on
                // DownloadCourse equality. Each removed course then becomes one DeleteLesson
                // holding all its lesson ids, and the batch is posted on delete_multi_lesson.
                val downloadCourses = mutableListOf<DownloadCourse>()
                downloadCourses.addAll(downloadAdapter.getAllCourses())
                downloadCourses.removeAll(courses)
                val deleteLessons: MutableList<DeleteLesson> = ArrayList()
                courses.forEach {
                    val lessonIds: MutableList<String> = ArrayList()
                    for (lesson in it.children) {
                        lessonIds.add(lesson.lessonId)
                    }
                    deleteLessons.add(DeleteLesson(it.combineCourseId, lessonIds))
                }
                LiveEventBus.get<Any>("delete_multi_lesson").post(deleteLessons)
                viewModel.clearSelectedCourseGroups()
                refreshListState(downloadCourses)
                downloadAdapter.setDiffNewData(downloadCourses)
            }?.create()?.show()
    }

    /**
     * When no itemType 3 row is left but a finished header sits at index 0 or 1, edit mode is
     * switched off everywhere and that header is removed from the given list in place. Example:
     * [header-0, header-1] becomes [header-0] with the edit button hidden. An empty result shows
     * the empty message, and the space info is always refreshed.
     */
    private fun refreshListState(tempCourses: MutableList<DownloadCourse>) {
        if (tempCourses.isEmpty()) {
        } else {
            val isDownloadingHeaderInsert =
                tempCourses.indexOfFirst { course -> course.itemType == 3 } != -1
            LogUtils.d("btn", "下载的全部删除了" + isDownloadingHeaderInsert)
            if (!isDownloadingHeaderInsert) {
                val isDownloadedHeaderInsert =
                    (tempCourses[0]?.itemType == 2) || (tempCourses.size > 1 && 2 == tempCourses[1]?.itemType)
                LogUtils.d("btn", "hasDone" + isDownloadedHeaderInsert)
                if (isDownloadedHeaderInsert) {
                    binding.headLayout.rightTv.text = getText(R.string.right_text)
                    binding.headLayout.rightTv.isVisible = false
                    downloadAdapter.setEditMode(false)
                    viewModel.deleteEnabled.value = false
                    binding.motionLayout.transitionToStart()
                    val removeIndex = if (tempCourses[0]?.itemType == 2) 0 else 1
                    tempCourses.removeAt(removeIndex);
                }
            }
        }
        if (tempCourses.isEmpty()) {
            binding.headLayout.showEmptyMessage("暂无下载资源", R.drawable.ic_no_download);
        }
        viewModel.refreshDefaultSpaceInfo(applicationContext)
    }

    private fun onItemClick(groupCourse: DownloadCourse) {
        // Tapping the in-progress header opens the downloading screen. Any other row opens the
        // lesson list for that course.
        if (groupCourse.itemType == 1) {
            // 跳转到下载中页面
            startActivity(Intent(this, DownloadIngActivity::class.java))
        } else {
            // With low storage, a choice dialog either opens the offline screen and finishes all
            // activities or opens the lesson list anyway. The network callback is registered so
            // the dialog is dismissed once a network becomes available.
            if (viewModel.isStorageInsufficient()) {
                choiceDialog = ChangeOfflineDialog.Builder(this) { goOffline ->
                    if (goOffline) {
                        startActivity(Intent(this, CourseOfflineActivity::class.java))
                        ActivityStack.getInstance().finishAll()
                    } else
                        DownloadedActivity.start(
                            this, groupCourse.children as ArrayList<DownloadLesson>
                        )
                }?.create()
                choiceDialog?.show()
                registerNetworkCallback()
            } else {
                LogUtils.e(groupCourse.children)
                DownloadedActivity.start(this, groupCourse.children as ArrayList<DownloadLesson>)
            }
        }
    }

    private fun onItemSelectChange(isEditMode: Boolean, selectedCourses: List<DownloadCourse>) {
        // Mirrors the adapter's edit flag and a copy of its selection into the view model, where
        // the delete and select-all actions read them.
        viewModel.editing.value = isEditMode
        viewModel.selectedCourseGroups.value = selectedCourses.toMutableList()
    }


    private fun registerNetworkCallback() {
        // This guard keeps a single callback registered however often the warning bar or dialog is
        // shown.
        if (networkCallback != null) return

        networkCallback = object : NetworkUtils.NetworkCallback() {
            // On a connection the warning bar is hidden and the dialog dismissed on the main
            // dispatcher. The callback itself stays registered until onDestroy.
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                LogUtils.i("网络连接成功")
                GlobalScope.launch(Dispatchers.Main) {
                    setEditBarVisible(false)
                    choiceDialog?.apply {
                        dismiss()
                        choiceDialog = null
                    }
                }
            }
        }
        networkCallback?.also {
            NetworkUtils.registerNetworkCallback(applicationContext, it)
        }
    }

    private fun updateEditBar() {
        // Shows the warning bar only when storage is insufficient and the list has rows. It never
        // hides the bar; only the network callback does that.
        if (!viewModel.isStorageInsufficient()) return
        val shouldShow = downloadAdapter.getAllCourses().isNotEmpty()
        if (!shouldShow) return
        setEditBarVisible(true)
        registerNetworkCallback()
    }

    private fun setEditBarVisible(visible: Boolean) {
        // These three views together form the storage warning bar.
        binding.dividerView.isVisible = visible
        binding.contentView.isVisible = visible
        binding.imageStatus.isVisible = visible
    }
}
