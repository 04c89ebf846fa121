/*
 * Shows the lessons still being downloaded and lets the user pause or resume them one at a time or
 * all together. It also supports an edit mode for selecting and deleting lessons. Lesson lists
 * arrive through onDownloadLessons from the bound service and are diffed into
 * DownloadLessonAdapter. Status 4 rows are dropped from the list and from the selection. Selection
 * state lives in the view model (deleteEnabled, editing, selectedLessons), fed by the adapter's
 * select callback and by the edit toggle. Deletion posts grouped lesson IDs on the
 * "delete_multi_lesson" event bus channel, and the activity finishes once no rows remain.
 */
package com.dalbevel.ui.download

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadBinding
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.model.DownloadLesson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DownloadIngActivity : BaseDownloadActivity<DownloadBinding, DownloadViewModel>(),
    View.OnClickListener {
    private lateinit var adapter: DownloadLessonAdapter

    override fun initView() {
        // The first callback handles row taps; the second reports the edit state and the current
        // selection.
        adapter = DownloadLessonAdapter({
            onItemClick(it)
        }, { editing, list ->
            onItemSelect(editing, list)
        })
        adapter.setDiffCallback(DownloadLessonDiffCallback())
        binding.recyclerView.adapter = adapter
        //默认不显示编辑按钮，只有收到下载的lesson回调时才显示编辑按钮
        binding.headLayout.rightTv.visibility = View.GONE
        binding.viewModel = viewModel
        binding.clickListener = this
        viewModel.refreshDefaultSpaceInfo(applicationContext)
        // Binding last means lesson callbacks can only arrive after the adapter, header and
        // bindings are set up.
        bindDownloadService()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.head_right_text -> {
                // A null deleteEnabled counts as false, so the first tap turns edit mode on.
                val deleteEnabled = !(viewModel.deleteEnabled.value ?: false)
                binding.headLayout.rightTv.text =
                    getText(if (deleteEnabled) R.string.complete else R.string.edit)
                viewModel.deleteEnabled.value = deleteEnabled
                adapter.setEditMode(deleteEnabled)
                // Switching mode in either direction starts from an empty selection.
                viewModel.clearSelectedLessons()
                if (deleteEnabled) {
                    binding.motionLayout.transitionToEnd()
                } else {
                    binding.motionLayout.transitionToStart()
                }
            }
            R.id.btn_delete_all -> {
                // When emptyVisible is true every download is paused; otherwise every download is
                // started.
                if (viewModel.emptyVisible.value == true) {
                    downloadService?.pauseAllDownloads()
                } else {
                    downloadService?.startAllDownloads()
                }
            }
            R.id.tv_select_all, R.id.tv_select_all_2 -> {
                // Acts as a toggle: when editing is true the selection is cleared, otherwise every
                // row is selected.
                if (viewModel.editing.value == true) {
                    adapter.selectAll(false)
                } else {
                    adapter.selectAll(true)
                }
            }
            R.id.tv_delete -> {
                showDeleteConfirmDialog()
            }
        }
    }

    override fun onDownloadLessons(intentList: MutableList<DownloadLesson>) {
        // LiveData values and views must be set on the main thread, and this callback comes from
        // the service listener, whose thread is not guaranteed.
        GlobalScope.launch(Dispatchers.Main) {
            binding.headLayout.rightTv.visibility = if (intentList.isEmpty()) View.GONE else View.VISIBLE
            var existingLesson = false
            var hasPausedLesson = false
            var deleteLessons = mutableListOf<DownloadLesson>()
            val updateLessons = mutableListOf<DownloadLesson>()
            // For statuses [1, 4, 5], updateLessons holds the 1 and 5 rows and deleteLessons holds
            // the 4 row. Both flags become true, so emptyVisible is set to false.
            for (e in intentList) {
                if (e.status != 4) {
                    updateLessons.add(e)
                }
                if (e.status == 4) {
                    existingLesson = true
                    deleteLessons.add(e)
                }
                if (e.status == 5 || e.status == 3) {
                    hasPausedLesson = true
                }
            }
            // If the list is empty or every lesson has status 4, the screen closes before anything
            // else is updated.
            if (updateLessons.isEmpty()) {
                finish()
                return@launch
            }
            if (existingLesson) {
                viewModel.refreshDefaultSpaceInfo(applicationContext)
            }
            removeLessons(deleteLessons)
            viewModel.emptyVisible.value = !hasPausedLesson
            adapter.setDiffNewData(updateLessons)
        }
    }

    override fun getViewModelClass(): Class<DownloadViewModel> = DownloadViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_downloading

    override fun needImmersive(): Boolean {
        return true
    }

    private fun onItemClick(lesson: DownloadLesson) {
        when (lesson.status) {
            // Statuses 1 and 2 pause and 3 and 5 start; any other status is ignored.
            1, 2 -> {
                downloadService?.pauseDownload(lesson)
            }
            3, 5 -> {
                downloadService?.startDownload(lesson)
            }
        }
    }

    private fun onItemSelect(editing: Boolean, list: List<DownloadLesson>) {
        val useTv2 = editing
        viewModel.editing.value = useTv2
        viewModel.selectedLessons.value = list.toMutableList()
    }

    private fun removeLessons(list: List<DownloadLesson>) {
        // The selection is trimmed only in edit mode with something selected.
        if (viewModel.deleteEnabled.value != true) {
            return
        }

        val selectedLessons = viewModel.selectedLessons.value
        if (selectedLessons.isNullOrEmpty()) {
            return
        }
        var count = 0
        for (lesson1 in list) {
            // Matching is by lessonId, so a selected copy with older status or progress is still
            // found.
            val lesson = selectedLessons.find {
                lesson1.lessonId == it.lessonId
            } ?: continue
            count++
            selectedLessons.remove(lesson)
        }
        if (count > 0) {
            viewModel.selectedLessons.value = selectedLessons
        }
        // adapter.lessons still holds the previous rows here. For example, with 5 rows and 1 of
        // them in list, 4 remain; if 4 are still selected, editing becomes true.
        viewModel.editing.value = (adapter.lessons.count { row ->
            list.none { it.lessonId == row.lessonId }
        } == selectedLessons.size)
    }

    private fun showDeleteConfirmDialog() {
        val deleteLessons = viewModel.selectedLessons.value
        if (deleteLessons.isNullOrEmpty()) {
            return
        }
        MessageDialog.MessageDialogBuilder(this).apply {
            setTitleRes(R.string.confirm_delete)
            setNegativeButtonRes(R.string.cancel, null)
            setPositiveButtonRes(R.string.confirm) { _, _ ->
                downloadService?.addSampleLessons(viewModel.getSampleLessons())
                val dataList = mutableListOf<DownloadLesson>()
                dataList.addAll(adapter.lessons)
                // removeAll matches by equality, not by lessonId.
                dataList.removeAll(deleteLessons)
                val multiList = mutableListOf<DeleteLesson>()
                // Selected lessons A and B in course c1 and C in course c2 become two entries: c1
                // with [A, B] and c2 with [C].
                deleteLessons.groupBy {
                    it.courseId
                }.forEach {
                    val list = mutableListOf<String>()
                    it.value.forEach { lesson ->
                        list.add(lesson.lessonId)
                    }
                    multiList.add(DeleteLesson(it.key, list))
                }
                LiveEventBus.get<Any>("delete_multi_lesson")
                    .post(multiList)
                // Deleting every row closes the screen without updating the adapter.
                if (dataList.isEmpty()) {
                    this@DownloadIngActivity.finish()
                    return@setPositiveButtonRes
                }
                adapter.setDiffNewData(dataList)
                // The adapter's selection and the view model's copy are both cleared so they stay
                // in step.
                adapter.selectAll(false)
                viewModel.clearSelectedLessons()
            }
        }.create().show()
    }
}
