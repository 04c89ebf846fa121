/*
 * Shows download lessons as rows with a status label and download progress. Taps are forwarded
 * together with the row's download_view child. items tracks the most recent list passed to
 * setDiffNewData or setList. Updates that carry a payload still rebind the whole row.
 */
package com.dalbevel.ui.download

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadLessonItemBinding4
import com.dalbevel.download.DownloadErrorReason
import com.dalbevel.download.model.DownloadLesson

class DownloadViewAdapter(
    private val onItemClick: (DownloadLesson, View) -> Unit
) : BaseQuickAdapter<DownloadLesson, BaseDataBindingHolder<DownloadLessonItemBinding4>>(
    R.layout.download_lesson_item_4
), OnItemClickListener {
    /**
     * Points at the list object last passed in, not at a copy.
     */
    var items = mutableListOf<DownloadLesson>()

    init {
        setOnItemClickListener(this)
    }

    override fun setDiffNewData(list: MutableList<DownloadLesson>?, commitCallback: Runnable?) {
        list?.let { items = it }
        super.setDiffNewData(list, commitCallback)
    }

    /**
     * The collection is cast, so it must already be a MutableList; items then shares that object
     * with the adapter.
     */
    override fun setList(list: Collection<DownloadLesson>?) {
        items = list as MutableList<DownloadLesson>
        super.setList(list)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Hands the caller the row's download_view, for example as an anchor; the !! throws if the
        // row layout lacks that id.
        onItemClick.invoke(data[position], view.findViewById<View>(R.id.download_view)!!)
    }

    override fun convert(
        holder: BaseDataBindingHolder<DownloadLessonItemBinding4>,
        item: DownloadLesson
    ) {
        val binding = BaseDataBindingHolder<DownloadLessonItemBinding4>(holder.itemView).dataBinding ?: return
        binding.downloadLesson = item
        // State mapping matches the lesson list: 1 queued, 2 downloading, 3 paused, 4 completed, 5
        // failed with reason, otherwise not downloaded.
        when (item.downloadState) {
            1 -> {
                binding.actionText.text = "排队中"
                binding.actionIcon.setImageResource(R.mipmap.ic_download_item_pending)
            }
            2 -> {
                binding.actionText.text = "下载中"
                // Progress is a float percentage: 45 of 60 gives 0.75 × 100 = 75.
                binding.downloadView.setProgress(
                    (item.currentSize * 1f / item.totalSize * 100).toInt())
            }
            3 -> {
                binding.actionText.text = "已暂停"
                binding.actionIcon.setImageResource(R.mipmap.ic_download_item_continue)
            }
            4 -> {
                binding.actionText.text = "已完成"
                binding.actionIcon.setImageResource(R.mipmap.ic_download_dialog_success)
            }
            5 -> {
                binding.actionText.text = "下载失败:" + DownloadErrorReason.getFailureReason(item.errorCode)
                binding.actionIcon.setImageResource(R.mipmap.ic_download_item_start)
            }
            else -> {
                binding.actionText.text = "未下载"
            }
        }
        // Applies the bound lesson immediately so the row's text and progress are current before
        // drawing.
        binding.executePendingBindings()
    }

    override fun convert(
        holder: BaseDataBindingHolder<DownloadLessonItemBinding4>, item: DownloadLesson,
        payloads: List<Any>
    ) {
        // Payloads are ignored, so a partial update costs a full rebind of the row.
        convert(holder, item)
    }
}
