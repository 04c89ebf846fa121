/*
 * Lists download lessons with a status label, a progress value and a selection radio icon. In edit
 * mode a tap toggles selection instead of opening the lesson. selectedLessons is the shared state:
 * selectAll, setEditMode and onItemClick change it and report it through onItemSelect, whose
 * Boolean tells whether every row is selected, while convert reads it to pick the radio icon. A
 * mode switch sends a payload, so the payload convert animates each motion layout, and rows
 * attached later snap straight to the matching end.
 */
package com.dalbevel.ui.download

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.ItemDownloadLessonBinding
import com.dalbevel.download.DownloadErrorReason
import com.dalbevel.download.model.DownloadLesson

class DownloadLessonAdapter(
    private val onItemClick: (DownloadLesson) -> Unit,
    private val onItemSelect: (Boolean, List<DownloadLesson>) -> Unit
) :
    BaseQuickAdapter<DownloadLesson, BaseDataBindingHolder<ItemDownloadLessonBinding>>(
        R.layout.item_download_ing
    ), OnItemClickListener {

    private var editMode = false

    /**
     * This same list object is handed to onItemSelect, so a receiver keeping the reference sees
     * later clears and toggles.
     */
    private val selectedLessons = mutableListOf<DownloadLesson>()
    /**
     * Replaced by whatever non-null list setDiffNewData receives.
     */
    var lessons = mutableListOf<DownloadLesson>()

    init {
        setOnItemClickListener(this)
    }

    /**
     * Selecting copies every current row and reports true; deselecting empties the selection and
     * reports false; either way all rows redraw so their radio icons update.
     */
    fun selectAll(select: Boolean) {
        selectedLessons.clear()
        if (select) {
            selectedLessons.addAll(data)
            onItemSelect(true, selectedLessons)
        } else {
            onItemSelect(false, selectedLessons)
        }
        notifyDataSetChanged()
    }

    /**
     * Any mode switch drops the selection, but only leaving edit mode reports it, so entering edit
     * mode sends no callback.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        selectedLessons.clear()
        if (!editMode) {
            onItemSelect(false, selectedLessons)
        }

        // The non-empty payload routes rebinding to the payload convert overload, which animates
        // instead of jumping.
        notifyItemRangeChanged(0, data.size, 0)
    }

    override fun setDiffNewData(list: MutableList<DownloadLesson>?, commitCallback: Runnable?) {
        list?.let { lessons = it }
        super.setDiffNewData(list, commitCallback)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val lesson = data[position]
        if (editMode) {
            if (selectedLessons.contains(lesson)) {
                selectedLessons.remove(lesson)
            } else {
                selectedLessons.add(lesson)
            }
            // The first argument compares counts: with 3 rows, adding the third gives 3 == 3 and
            // reports true, and removing any one reports false.
            onItemSelect(selectedLessons.size == data.size, selectedLessons)
            notifyItemChanged(position)
        } else {
            onItemClick.invoke(lesson)
        }
    }

    /**
     * Recycled or newly shown rows jump to the edit-mode end or the start without animating, so
     * they match the current mode on arrival.
     */
    override fun onViewAttachedToWindow(holder: BaseDataBindingHolder<ItemDownloadLessonBinding>) {
        super.onViewAttachedToWindow(holder)
        val binding = BaseDataBindingHolder<ItemDownloadLessonBinding>(holder.itemView).dataBinding
        if (editMode) {
            binding?.motionLayout?.setProgress(1f)
        } else {
            binding?.motionLayout?.setProgress(0f)
        }

    }

    override fun convert(
        holder: BaseDataBindingHolder<ItemDownloadLessonBinding>, item: DownloadLesson
    ) {
        val binding = BaseDataBindingHolder<ItemDownloadLessonBinding>(holder.itemView).dataBinding ?: return
        binding.lesson = item
        // States 1 to 5 show queued, downloading, paused, completed and failed with its reason;
        // any other value shows not downloaded.
        when (item.downloadState) {
            1 -> {
                binding.actionView.text = "排队中"
                binding.actionIconView.setImageResource(R.mipmap.ic_download_item_pending)
            }
            2 -> {
                binding.actionView.text = "下载中"
                // Multiplying by 1f makes the division floating point: 30 of 120 gives 0.25 × 100
                // = 25 percent.
                binding.progressView.setProgress(
                    (item.currentSize * 1f / item.totalSize * 100).toInt())
            }
            3 -> {
                binding.actionView.text = "已暂停"
                binding.actionIconView.setImageResource(R.mipmap.ic_download_item_continue)
            }
            4 -> {
                binding.actionView.text = "已完成"
                binding.actionIconView.setImageResource(R.mipmap.ic_download_dialog_success)
            }
            5 -> {
                binding.actionView.text = "下载失败:" + DownloadErrorReason.getFailureReason(item.errorCode)
                binding.actionIconView.setImageResource(R.mipmap.ic_download_item_start)
            }
            else -> {
                binding.actionView.text = "未下载"
            }
        }

        binding.iconView.setImageResource(
            if (selectedLessons.contains(item)) R.mipmap.ic_radio_select
            else R.mipmap.ic_radio_default
        )

        // Applies the lesson variable now rather than on the next frame, so the row is correct
        // before it is drawn.
        binding.executePendingBindings()
    }

    override fun convert(
        holder: BaseDataBindingHolder<ItemDownloadLessonBinding>, item: DownloadLesson,
        payloads: List<Any>
    ) {
        // Runs the full rebind first; a payload then adds the animated transition toward the
        // current mode.
        convert(holder, item)
        if (payloads.isNotEmpty()) {
            val binding = BaseDataBindingHolder<ItemDownloadLessonBinding>(holder.itemView).dataBinding
            if (editMode)
                binding?.motionLayout?.transitionToEnd()
            else binding?.motionLayout?.transitionToStart()
        }
    }
}
