/*
 * Lists downloaded lessons for multi-selection and deletion, with the layout bound to the shared
 * DownloadViewModel. Loaded lessons go from lessonList into DownloadedEditAdapter, and its
 * selection changes come back through publishSelection into editing and selectedLessons. The top
 * buttons select all or none through the adapter, and the delete button confirms in a dialog
 * before files, rows, counts and space info are updated.
 */
package com.dalbevel.ui.downloadedit

import android.content.DialogInterface
import android.view.View
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.AbstractDownloadBinding
import com.dalbevel.base.BaseBindingActivity
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.ui.download.DownloadViewModel

class DownloadedEditActivity : BaseBindingActivity<AbstractDownloadBinding, DownloadViewModel>(),
    View.OnClickListener {

    private lateinit var adapter: DownloadedEditAdapter

    override fun initView() {
        binding.viewModel = viewModel
        // The adapter reports each selection change through this callback, so the view model's
        // selection follows the adapter's.
        adapter = DownloadedEditAdapter(::onItemSelect)
        binding.recyclerView.adapter = adapter
        binding.clickListener = this
        viewModel.refreshSpaceInfo(applicationContext)
        viewModel.loadDownloadLessons()
    }

    override fun initData() {
        viewModel.lessonList.observe(this) { refreshAdapter(it) }
        binding.viewModel = viewModel
    }

    private fun onItemSelect(
        selectAll: Boolean,
        list: List<DownloadLesson>
    ) = publishSelection(selectAll, list)

    override fun onClick(view: View?) {
        when (view?.id) {
            // Toggles between selecting all lessons and none
            R.id.topLeft, R.id.topRight -> {
                // editing is set true only when every row is selected, so a press then clears the
                // selection, and any other press selects every row.
                if (viewModel.editing.value == true) {
                    adapter.selectAll(false)
                } else {
                    adapter.selectAll(true)
                }
            }
            R.id.leftTv -> showDeleteConfirm()
        }
    }

    private fun showDeleteConfirm() {
        // With no value yet or an empty selection, no dialog is shown.
        val selected = viewModel.selectedLessons.value?.takeIf { it.isNotEmpty() }
            ?: return
        MessageDialog.MessageDialogBuilder(this).apply {
            setTitleRes(R.string.en_delete_question)
            setNegativeButtonRes(R.string.cancel, null)
            setPositiveButtonRes(R.string.delete) { dialog, which -> deleteSelected(selected, dialog, which) }
        }.create().show()
    }

    private fun deleteSelected(source: List<DownloadLesson>, dialog: DialogInterface, which: Int) {
        viewModel.selectedLessons.value?.let { DownloadUtils.deleteDownloadList(it) }
        // The remaining rows are the adapter's data minus the confirmed selection, matched by
        // equality; five rows with two selected leave three.
        val newList = mutableListOf<DownloadLesson>()
        newList.addAll(adapter.data)
        newList.removeAll(source)
        val ids = source.map { it.lessonId }
        if (newList.isEmpty()) {
            binding.headLayout.showEmptyMessage("内部存储暂无下载资源", R.drawable.no_download)
        }
        adapter.setList(newList)
        // Clearing the adapter selection also pushes false and an empty list through
        // publishSelection before the view model's own clear.
        adapter.selectAll(false)
        viewModel.clearSelectedLessons()
        viewModel.selectedCount.value = newList.size
        viewModel.refreshSpaceInfo(applicationContext)
    }

    override fun getViewModelClass(): Class<DownloadViewModel> {
        return DownloadViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_2
    }

    override fun needImmersive(): Boolean {
        return true
    }

    private fun refreshAdapter(lessons: List<DownloadLesson>) {
        adapter.setList(lessons)
    }

    private fun publishSelection(selectedAll: Boolean, list: List<DownloadLesson>) {
        viewModel.editing.value = selectedAll
        // toMutableList copies the adapter's list, so later toggles in the adapter do not change
        // the published value.
        viewModel.selectedLessons.value = list.toMutableList()
    }

}
