/*
 * Lists downloaded courses in two modes. In normal mode a tap reports the course through
 * onItemClick. In edit mode a tap toggles the course's isSelected flag. Every selection change is
 * reported through onItemSelectChange, with an all-selected flag and the selected courses.
 * setEditMode animates the visible rows through a payload rebind, and a row attached to the window
 * snaps its motion layout to the current mode.
 */
package com.dalbevel.ui.offline

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadItemBinding
import com.dalbevel.ui.download.DownloadCourse

class OfflineSectionAdapter(
    private var onItemClick: (DownloadCourse) -> Unit,
    private var onItemSelectChange: (Boolean, List<DownloadCourse>) -> Unit
) :
    BaseQuickAdapter<DownloadCourse, BaseDataBindingHolder<DownloadItemBinding>>(R.layout.download_item_layout),
    OnItemClickListener {

    /**
     * Rows follow this flag only when they are rebound or attached, which is why setEditMode
     * triggers a rebind of every row.
     */
    private var editMode = false

    init {
        // The adapter is its own click listener, so every row tap is handled by onItemClick below.
        setOnItemClickListener(this)
    }

    /**
     * Every item gets the same flag, and that flag is also reported as the all-selected value.
     * Deselecting reports an empty list, while selecting reports every item in data.
     */
    fun selectAll(select: Boolean) {
        val list = arrayListOf<DownloadCourse>()
        data.forEach {
            it.isSelected = select
            if (select)
                list.add(it)
        }
        onItemSelectChange.invoke(select, list)
        this.notifyDataSetChanged()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val download = data[position]
        // In edit mode the tapped flag flips, and the data is filtered again to get the selection.
        // The all-selected value is true only when every item is selected: 4 of 4 gives true, 3 of
        // 4 gives false.
        if (editMode) {
            data[position].isSelected = !download.isSelected
            notifyItemChanged(position)

            val list = data.filter {
                it.isSelected
            }
            val selectAll = list.size == data.size
            onItemSelectChange(selectAll, list)
        } else {
            onItemClick(data[position])
        }
    }

    /**
     * This full bind leaves the motion layout alone, since onViewAttachedToWindow positions it.
     * The subtitle prefix depends only on whether combineCourseId contains the character "2".
     */
    override fun convert(
        holder: BaseDataBindingHolder<DownloadItemBinding>,
        item: DownloadCourse
    ) {
        val dataBinding = BaseDataBindingHolder<DownloadItemBinding>(holder.itemView).dataBinding ?: return
        dataBinding.downloadTask = item
        dataBinding.subTitleText.text =
            (if (item.combineCourseId.contains("2")) "按教材听 " else "按专题听 ") + item.levelName
        dataBinding.executePendingBindings()

    }

    /**
     * Reached through setEditMode's notifyItemRangeChanged with payload 0. It animates the motion
     * layout to its end in edit mode and to its start otherwise, then binds the same fields as the
     * full bind.
     */
    override fun convert(
        holder: BaseDataBindingHolder<DownloadItemBinding>,
        item: DownloadCourse,
        payloads: List<Any>
    ) {
        val dataBinding = BaseDataBindingHolder<DownloadItemBinding>(holder.itemView).dataBinding ?: return
        if (editMode)
            dataBinding.motionLayout.transitionToEnd()
        else
            dataBinding.motionLayout.transitionToStart()
        dataBinding.downloadTask = item
        dataBinding.subTitleText.text =
            (if (item.combineCourseId.contains("2")) "按教材听 " else "按专题听 ") + item.levelName
        dataBinding.executePendingBindings()
    }

    /**
     * Entering edit mode clears the selection only on items whose itemType is 3, and other items
     * keep their flag. All rows are then rebound with a payload so they animate.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        if (editMode) {
            data.forEach {
                if (it.itemType == 3) {
                    it.isSelected = false
                }
            }
        }
        notifyItemRangeChanged(0, data.size, 0)
    }

    /**
     * Progress is set directly instead of animated, so a row scrolled into view already shows the
     * current mode without replaying the transition.
     */
    override fun onViewAttachedToWindow(holder: BaseDataBindingHolder<DownloadItemBinding>) {
        super.onViewAttachedToWindow(holder)
        val dataBinding = BaseDataBindingHolder<DownloadItemBinding>(holder.itemView).dataBinding ?: return
        if (editMode)
            dataBinding.motionLayout.setProgress(1f)
        else
            dataBinding.motionLayout.setProgress(0f)
    }

}
