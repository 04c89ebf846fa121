/*
 * Shows DownloadItem rows with a status text and icon for each download state, and has two modes:
 * normal mode, where a tap is passed to onItemClick, and edit mode, where taps add or remove the
 * item in selectedItems. setEditMode and selectAll change the mode or the selection and then
 * rebind rows. convert draws each row from its item and the current selection, and the payload
 * overload also animates the MotionLayout. onItemSelect gets a flag for "every row selected" plus
 * the live selection list.
 */
package com.dalbevel.ui.handout

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadItemBinding3
import com.dalbevel.download.DownloadErrorReason
import com.dalbevel.download.model.DownloadItem

class HandoutsAdapter(
    private val onItemClick: (DownloadItem, Int) -> Unit,
    private val onItemSelect: (Boolean, List<DownloadItem>) -> Unit
) : BaseQuickAdapter<DownloadItem, BaseDataBindingHolder<DownloadItemBinding3>>(R.layout.download_item_3),
    OnItemClickListener {
    /**
     * Read by onViewAttachedToWindow and by the payload convert to choose the MotionLayout end or
     * start state.
     */
    private var editMode = false
    /**
     * The same list object is passed to onItemSelect and returned by getSelectedItems, so holders
     * of it see later changes.
     */
    private var selectedItems = mutableListOf<DownloadItem>()
    /**
     * Replaced by every setList call, and by setDiffNewData only when the new list is non-null.
     */
    var allItems = mutableListOf<DownloadItem>()

    init {
        setOnItemClickListener(this)
    }

    override fun onViewAttachedToWindow(holder: BaseDataBindingHolder<DownloadItemBinding3>) {
        super.onViewAttachedToWindow(holder)
        // Rows scrolled into view after a mode change jump straight to the matching end or start
        // state, with no animation.
        val binding = BaseDataBindingHolder<DownloadItemBinding3>(holder.itemView).dataBinding
        if (editMode) {
            binding?.motionLayout?.setProgress(1f)
        } else {
            binding?.motionLayout?.setProgress(0f)
        }
    }

    fun setEditMode(b: Boolean) {
        editMode = b
        selectedItems.clear()
        if (!b) {
            // Entering edit mode fires no callback, even though the selection was cleared.
            onItemSelect(false, selectedItems)
        }
        // The non-null payload sends every row to the payload convert, which animates the
        // MotionLayout toward the new mode.
        notifyItemRangeChanged(0, data.size, 0)
    }

    fun selectAll(b: Boolean) {
        selectedItems.clear()
        if (b) {
            // 未下载的条目不可选
            data.forEach {
                if (it.downloadState != 0) {
                    selectedItems.add(it)
                }
            }
            // Reports true even when rows in state 0 were left out of the selection.
            onItemSelect(true, selectedItems)
        } else {
            onItemSelect(false, selectedItems)
        }
        notifyDataSetChanged()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = data[position]
        if (editMode) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
            } else {
                if (item.downloadState != 0) {
                    selectedItems.add(item)
                }
            }
            // Example: with 3 rows, one of them in state 0, only two can be selected, so 2 != 3
            // and false is always reported.
            onItemSelect(selectedItems.size == data.size, selectedItems)
            // No payload is passed, so the row content is redrawn but the MotionLayout does not
            // animate.
            notifyItemChanged(position)
        } else {
            onItemClick(item, position)
        }
    }

    override fun setDiffNewData(
        newList: MutableList<DownloadItem>?,
        commitCallback: Runnable?
    ) {
        newList?.let { allItems = it }
        super.setDiffNewData(newList, commitCallback)
    }

    override fun setList(list: Collection<DownloadItem>?) {
        allItems = list as MutableList<DownloadItem>
        super.setList(list)
    }


    fun getSelectedItems(): MutableList<DownloadItem> = selectedItems
    override fun convert(holder: BaseDataBindingHolder<DownloadItemBinding3>, item: DownloadItem) {
        val binding = BaseDataBindingHolder<DownloadItemBinding3>(holder.itemView).dataBinding ?: return
        binding.downloadItem = item
        when (item.downloadState) {
            1 -> {
                binding.statusText.text = "排队中"
                binding.deleteIcon.setImageResource(R.drawable.ic_download_waiting)
            }

            3 -> {
                binding.statusText.text = "已暂停"
                binding.deleteIcon.setImageResource(R.drawable.icon_download_list_item_continue)
            }

            2 -> {
                binding.statusText.text = "下载中"
                item.let {
                    // Example: 512 of 2048 bytes gives 0.25 * 100, which is 25.
                    val p = (it.downloadedLength * 1f / it.totalLength * 100).toInt()
                    binding.downloadView.setProgress(p)
                }
            }

            4 -> {
                binding.statusText.text = "已完成"
                binding.deleteIcon.setImageResource(R.drawable.icon_download_list_item_done)
            }

            5 -> {
                binding.statusText.text =
                    "下载失败:" + (item.errorMsg ?: DownloadErrorReason.getFailureReason(item.errorCode))
                binding.deleteIcon.setImageResource(R.drawable.ic_download_fail)
            }

            else -> binding.statusText.text = "未下载"
        }
        // Runs after the state branch, so every state shows the current selection mark.
        binding.iconView.setImageResource(
            if (selectedItems.contains(item))
                R.drawable.select_big_selected
            else
                R.drawable.select_big_normal
        )
        binding.executePendingBindings()
    }

    override fun convert(
        holder: BaseDataBindingHolder<DownloadItemBinding3>,
        item: DownloadItem,
        payloads: List<Any>
    ) {
        // Redraws the whole row first, then animates only for payloaded updates such as those from
        // setEditMode.
        convert(holder, item)
        if (payloads.isNotEmpty()) {
            val binding = BaseDataBindingHolder<DownloadItemBinding3>(holder.itemView).dataBinding
            if (editMode) {
                binding?.motionLayout?.transitionToEnd()
            } else {
                binding?.motionLayout?.transitionToStart()
            }
        }
    }


}
