/*
 * Binds downloaded lessons to checkable rows and keeps the checked lessons in a private list. Row
 * clicks toggle a lesson in that list and selectAll replaces its contents. After each change the
 * callback receives whether every row is checked, plus the list itself, and the rows are redrawn
 * so each icon is re-read from the list.
 */
package com.dalbevel.ui.downloadedit

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadItemBinding2
import com.dalbevel.download.model.DownloadLesson

class DownloadedEditAdapter(private val onItemSelect: (Boolean, List<DownloadLesson>) -> Unit) :
    BaseQuickAdapter<DownloadLesson, BaseDataBindingHolder<DownloadItemBinding2>>(R.layout.item_download_2),
    OnItemClickListener {
    private val selectedLessons = ArrayList<DownloadLesson>()

    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseDataBindingHolder<DownloadItemBinding2>, item: DownloadLesson) {
        val binding = BaseDataBindingHolder<DownloadItemBinding2>(holder.itemView).dataBinding ?: return
        binding.lesson = item
        binding.iconImage.setImageResource(
            if (selectedLessons.contains(item)) R.drawable.ic_checked
            else R.drawable.ic_not_checked
        )
        binding.executePendingBindings()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val lesson = data[position]
        if (selectedLessons.contains(lesson)) {
            selectedLessons.remove(lesson)
        } else {
            selectedLessons.add(lesson)
        }
        // All-selected is a size comparison: with four rows, checking the fourth gives 4 == 4 and
        // reports true, while unchecking any row reports false.
        onItemSelect(selectedLessons.size == data.size, selectedLessons)
        notifyItemChanged(position)
    }

    fun selectAll(selected: Boolean) {
        // Clearing first keeps the list free of duplicates when every row is added back.
        selectedLessons.clear()
        if (selected) {
            selectedLessons.addAll(data)
            onItemSelect(true, selectedLessons)
        } else {
            onItemSelect(false, selectedLessons)
        }
        notifyDataSetChanged()
    }
}
