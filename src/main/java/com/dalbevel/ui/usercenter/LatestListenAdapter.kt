/*
 * Binds recently listened lessons into list rows and exposes group boundaries, so a
 * GroupListener-based decoration can draw section headers. Row taps go back to the constructor
 * lambda with the position and item.
 */
package com.dalbevel.ui.usercenter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.LatestListenLessonBinding
import com.dalbevel.model.LatestListenLesson
import com.dalbevel.widget.decoration.GroupListener

class LatestListenAdapter(private var onItemClick: (Int, LatestListenLesson) -> Unit) :
    BaseQuickAdapter<LatestListenLesson, BaseDataBindingHolder<LatestListenLessonBinding>>(R.layout.item_latest_listen),
    OnItemClickListener, GroupListener {

    init {
        setOnItemClickListener(this)
    }

    override fun getGroupName(position: Int): String {
        // Past the end this returns an empty name. The template turns a null groupName into the
        // text "null", so null groups still compare equal.
        return if (position >= data.size) "" else "${data[position].groupName}"
    }

    override fun isGroupHeader(position: Int): Boolean {
        // Example: groups A, A, B give headers at positions 0 and 2.
        return position == 0 || (position < data.size
                && "${data[position - 1].groupName}" != "${data[position].groupName}")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onItemClick.invoke(position, data[position])
    }

    override fun convert(
        holder: BaseDataBindingHolder<LatestListenLessonBinding>,
        item: LatestListenLesson
    ) {
        val binding = holder.dataBinding ?: return
        binding.latestLesson = item
        binding.executePendingBindings()
    }
}
