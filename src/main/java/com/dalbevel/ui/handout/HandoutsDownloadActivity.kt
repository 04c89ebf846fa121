/*
 * Shows a lesson's handout files as a download list where the user can download, pause, resume,
 * open, share and delete them. initView reads the HandoutBean and DownloadLesson extras, passes
 * the handout list through the view model's database merge, gives it to the adapter and binds the
 * download service. Progress from the service arrives in onDownloadLessons and is written into
 * adapter rows matched by group id and URL. Opening a finished item first extracts its archive
 * with 7-Zip on an IO coroutine when the sibling directory is missing, then sends the first PDF
 * found there to the preview screen.
 */
package com.dalbevel.ui.handout

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.zenvaro.http.response.NotRemindResponse
import com.hzy.libp7zip.P7ZipApi
import com.zenvaro.http.ResultWrapper
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.HandoutsBinding
import com.zenvaro.utils.FileUtils
import com.zenvaro.utils.LogUtils
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.dialog.LoadingManager
import com.dalbevel.dialog.MessageDialog
import com.dalbevel.download.DownloadUtils
import com.dalbevel.download.model.DownloadItem
import com.dalbevel.download.model.DownloadLesson
import com.dalbevel.model.Handout
import com.dalbevel.model.HandoutBean
import com.dalbevel.ui.download.DownloadServiceActivity
import com.dalbevel.utils.ZipCommand
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import common.ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class HandoutsDownloadActivity :
    DownloadServiceActivity<HandoutsBinding, HandoutsViewModel>(),
    View.OnClickListener {

    /**
     * Assigned only in initView, after the empty-list check, so code that reads it relies on
     * initView having passed that check.
     */
    private lateinit var adapter: HandoutsAdapter
    private var downloadLesson: DownloadLesson? = null
    /**
     * Kept besides viewModel.handout so openPdf can pick the Handout at the clicked row's
     * position.
     */
    private var handoutBean: HandoutBean? = null

    override fun initView() {
        handoutBean =
            intent.getParcelableExtra<HandoutBean>("handoutBean")
        downloadLesson =
        intent.getParcelableExtra<DownloadLesson>("downloadLesson")
        LogUtils.info(
            "handoutBean=====" + handoutBean
                    + "  downloadLesson ======" + downloadLesson
        )
        // The null-safe chain makes a missing extra and an empty list both close the screen, and
        // the return skips the rest of setup.
        if (handoutBean?.handoutDownLoadList.isNullOrEmpty()) {
            finish()
            return
        }
        viewModel.handout = handoutBean
        binding.viewModel = viewModel
        binding.clickListener = this
        binding.titleText.text = downloadLesson?.title
        // A null lesson or textbookId counts as 0, so only a positive textbook id picks the
        // by-textbook label; anything else gets the by-topic label.
        binding.actionText.text = if ((downloadLesson?.textbookId ?: 0) > 0) {
            "按教材听 ${downloadLesson?.name}"
        } else {
            "按专题听 ${downloadLesson?.name}"
        }
        // The icon and action label are hidden when the lesson is null or its name is blank.
        val hasVisible = !downloadLesson?.name.isNullOrBlank()
        binding.iconView.isVisible = hasVisible
        binding.actionText.isVisible = hasVisible
        binding.subtitleText.text = "共${handoutBean?.handoutDownLoadList?.size}个文件"
        adapter = HandoutsAdapter(::onItemClick, ::onItemSelect)
        adapter.setDiffCallback(DownloadServiceActivity.DownloadItemDiffCallback())
        val items = handoutBean?.handoutDownLoadList ?: ArrayList()
        // Runs before setList, so the adapter gets the list only after the merge step.
        viewModel.mergeWithDatabaseItems(items)
        adapter.setList(items)
        binding.listView.adapter = adapter
        viewModel.refreshDefaultSpaceInfo(applicationContext)
        // Calls to downloadService elsewhere use ?., so they are skipped while it is null.
        bindDownloadService()
        // Builds a white-tinted fill with 20dp rounded corners for the bottom bar background.
        val creator = ShapeAppearanceModel.builder()
        creator.setAllCorners(RoundedCornerTreatment())
        creator.setAllCornerSizes(ScreenUtils.dp2px(this, 20f).toFloat())
        val drawable = MaterialShapeDrawable(creator.build())
        drawable.setTint(-0x1)
        drawable.setPaintStyle(Paint.Style.FILL)
        binding.bottomBar.background = drawable
    }

    override fun initData() {
        super.initData()
        // 观察文档分享推送结果
        viewModel.pushResult.observe(this, object : Observer<ResultWrapper<NotRemindResponse>> {
            override fun onChanged(result: ResultWrapper<NotRemindResponse>) {
                showSendResult(result)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_handouts
    }

    override fun getViewModelClass(): Class<HandoutsViewModel> {
        return HandoutsViewModel::class.java
    }

    fun isStatusBarDarkFont(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.action_share -> {
                shareHandouts()
            }
            R.id.head_right_text -> {
                // A null LiveData value counts as off. Example: off gives willEnable true, so the
                // header shows the cancel text, the bottom bar hides, the adapter enters edit mode
                // and the motion layout moves to its end state.
                val deleteEnabled = viewModel.deleteEnabled.value ?: false
                val willEnable = !deleteEnabled
                binding.headLayout.getRightTv().text =
                    getText(
                        if (willEnable) R.string.dialog_download_action_cancel
                        else R.string.dialog_download_action_delete
                    )
                binding.bottomBar.visibility = if (willEnable) View.GONE else View.VISIBLE
                viewModel.deleteEnabled.value = willEnable
                // The selection is cleared on every toggle, so picks from one edit session are not
                // carried into the next.
                viewModel.clearDownloadItems()
                adapter.setEditMode(willEnable)
                if (willEnable) binding.motionLayout.transitionToEnd() else binding.motionLayout.transitionToStart()
            }
            R.id.action_delete -> {
                confirmDelete()
            }
            R.id.chkAll, R.id.tvSelectAll -> {
                // editing is set by onItemSelect from the adapter; when it is true the control
                // deselects all, otherwise it selects all.
                if (viewModel.editing.value == true)
                    adapter.selectAll(false)
                else
                    adapter.selectAll(true)
            }
        }
    }

    private fun showSendResult(result: ResultWrapper<*>) {
        if (result.isSuccess) {
            ToastUtils.showSuccess("发送成功")
        } else {
            // The error or its message may be null, which is passed to the toast as is.
            ToastUtils.show(result.error?.errorMsg)
        }
    }

    private fun onItemClick(item: DownloadItem, position: Int) {
        // States 1 and 2 pause and 3 and 5 resume through the service, 4 opens the file, and any
        // other value goes to DownloadUtils.addDownloadItem.
        when (item.downloadState) {
            1,
            2 -> downloadService?.pauseDownloadItem(item)

            3,
            5 -> downloadService?.startDownloadItem(item)

            4 -> openHandoutItem(item, position)

            else -> DownloadUtils.addDownloadItem(this, item)
        }
    }

    /**
     * The adapter's selection callback; downloadItems gets a mutable copy of the selection, which
     * confirmDelete later reads.
     */
    private fun onItemSelect(enable: Boolean, selected: List<DownloadItem>) {
        viewModel.editing.value = enable
        viewModel.downloadItems.value = selected.toMutableList()
    }

    override fun onDownloadLessons(list: List<DownloadItem>) {
        // Runs on the main dispatcher because it reads and replaces adapter data.
        GlobalScope.launch(Dispatchers.Main) {
            if (list.isEmpty()) return@launch
            val oldItems = adapter.allItems
            val oldItemNew = oldItems?.get(0)
            val newList = ArrayList<DownloadItem>()
            oldItems?.let { newList.addAll(it) }
            var hasCompleted = false
            var shouldUpdate = false
            // Only updates in the same group as the first row are written back, by URL, into a
            // copy of the list. Example: with three rows, an update for the second row's URL
            // replaces newList[1] and sets shouldUpdate. An update from another group can still
            // set hasCompleted.
            for (wrapper in list) {
                if (wrapper.groupId == oldItemNew?.groupId) {
                    //更新对应文档状态
                    val oldIndex =
                        oldItems.indexOfFirst { it.url == wrapper.url }
                    if (oldIndex > -1) {
                        newList[oldIndex] = wrapper
                        shouldUpdate = true
                    }
                }
                if (wrapper.downloadState == 4) {
                    hasCompleted = true
                }
            }

            if (hasCompleted) {
                // 下载完成，刷新已下载空间
                viewModel.refreshDefaultSpaceInfo(applicationContext)
            }

            // When no row matched, no diff is pushed, so the list is not rebuilt.
            if (!shouldUpdate) return@launch
            adapter.setDiffNewData(newList)
        }
    }

    private fun shareHandouts() {
        val items = ArrayList<String>()
        val handout = viewModel.handout
        if (handout != null) {
            // One alias per download entry, with a null alias sent as an empty string; the dialog
            // callback hands the chosen url and task to pushWeChatService.
            for (handOutDownLoadTring in handout.handoutDownLoadList ?: mutableListOf()) {
                items.add(handOutDownLoadTring.alias ?: "")
            }
        }
        ShareHandoutsDialog.Builder(
            this, items, viewModel.handout?.handoutList
        ) { url: String, task: String ->
            viewModel.pushWeChatService(url, task)
        }.build()
            .show()
    }

    private fun openHandoutItem(item: DownloadItem, position: Int) {
        val filePath = item.filePath
        val upZipPath = getPathWithoutExtension(item)
        LogUtils.debug("upZipFile ", filePath)
        LogUtils.debug("upZipFile ", upZipPath)

        val directory = File(upZipPath)
        // A missing path, or one that is not a directory, means extraction is needed first;
        // otherwise the directory is opened directly.
        if (!directory.exists() || !directory.isDirectory) {
            unzipHandouts(filePath, upZipPath, item.alias, position)
            return
        }
        openPdf(directory, item.alias, position)
    }

    private fun unzipHandouts(
        filePath: String,
        upZipPath: String,
        alias: String?,
        position: Int,
    ) {
        val command = ZipCommand()
            .zipExtractCommand(filePath, upZipPath)
        // The loading dialog stays up while the command blocks the IO coroutine.
        LoadingManager.show(this).show("处理中...")
        GlobalScope.launch(Dispatchers.IO) {
            P7ZipApi.executeCommand(command)
            GlobalScope.launch(Dispatchers.Main) {
                // The main-thread step is skipped when the activity is finishing or destroyed, so
                // openPdf never runs on a dead screen.
                if (isFinishing || isDestroyed) return@launch
                LoadingManager.dismiss()
                openPdf(File(upZipPath), alias, position)
            }
        }
    }

    private fun openPdf(directory: File, alias: String?, position: Int) {
        LogUtils.info("打开PDF文件 ========>")
        val pdfFile = viewModel.findFirstPdf(directory)
        LogUtils.info("PDF path =======> ${pdfFile?.path}")
        // With no PDF the toast shows and the later ?. chain starts no preview.
        if (pdfFile == null) {
            ToastUtils.show("文件格式错误，请联系客服")
        }
        val handOuts = ArrayList<Handout>()
        // position comes from the clicked row and indexes handoutList, so the two lists are paired
        // by index; a null entry becomes an empty Handout.
        handOuts.add(handoutBean?.handoutList?.get(position) ?: Handout())
        pdfFile?.path?.apply {
            HandoutsPreviewActivity.start(this@HandoutsDownloadActivity, this, alias, handOuts)
        }
    }

    private fun confirmDelete() {
        val items = viewModel.downloadItems.value
        // An empty or unset selection opens no dialog.
        if (items.isNullOrEmpty()) return
        MessageDialog.MessageDialogBuilder(this).apply {
            setTitleRes(R.string.dialog_download_alert_msg)
            setNegativeButtonRes(R.string.dialog_activation_cancel, null)
            setPositiveButtonRes(R.string.dialog_activation_alert_ok) { _, _ ->
                downloadService?.removeDownloadItems(items)
                deleteDownloadedFiles(items)
                val newList = ArrayList(adapter.allItems)
                for (i in newList.indices) {
                    val old = newList[i]
                    val newItem = items.find { it.url == old.url }
                    if (newItem != null) {
                        // Each selected row is replaced by a copy with state, progress, time and
                        // error fields reset, so it shows as not downloaded, and a later click
                        // reaches the DownloadUtils branch of onItemClick.
                        newList[i] = newItem.copy(
                            downloadState = 0,
                            downloadedLength = 0,
                            createTime = 0,
                            pauseReason = 0,
                            errorCode = 0,
                            errorMsg = null
                        )
                    }
                }
                adapter.setDiffNewData(newList)
                // The selection is dropped only after the rows are updated, because items above
                // still points at it.
                viewModel.clearDownloadItems()
                adapter.selectAll(false)
                // 删除完成，刷新已下载空间
                viewModel.refreshDefaultSpaceInfo(applicationContext)
            }
            create().show()
        }
    }

    /**
     * Cuts the path at the first '.' of its file name, so /data/h/notes.zip gives /data/h/notes,
     * the extraction directory. A file name with no '.' makes indexOf return -1 and substring throw.
     */
    private fun getPathWithoutExtension(item: DownloadItem): String {
        val filePath = item.filePath
        val lastIndex = filePath.indexOf(".", filePath.lastIndexOf("/") + 1)
        return filePath.substring(0, lastIndex)
    }

    /**
     * Deletes the extracted directory derived as in openHandoutItem; the archive at filePath is
     * not touched here.
     */
    private fun deleteDownloadedFiles(items: List<DownloadItem>) {
        for (item in items) {
            val path = getPathWithoutExtension(item)
            val dir = File(path)
            FileUtils.delete(dir)  //delete file
        }
    }

    companion object {
        /**
         * Puts both extras under the keys initView reads; a null or empty handout list makes the
         * started activity close at once.
         */
        fun start(
            context: Context,
            handoutBean: HandoutBean?,
            downloadLesson: DownloadLesson?
        ) {
            val starter = Intent(context, HandoutsDownloadActivity::class.java)
            starter.putExtra("handoutBean", handoutBean)
            starter.putExtra("downloadLesson", downloadLesson)
            context.startActivity(starter)
        }
    }
}
