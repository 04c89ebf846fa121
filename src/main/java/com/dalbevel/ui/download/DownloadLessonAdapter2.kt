/*
 * Lists downloaded lessons in a single-layout adapter with an edit mode for multi-selection.
 * Selection lives in selectedLessons, a list matched by equality, rather than on the lessons
 * themselves. In edit mode a click adds or removes the lesson and reports the result through
 * onItemSelect; outside it, a click passes the lesson to onItemClick. convert draws each row's
 * selected icon from that list, and the payload overload then animates the row's motion layout to
 * match editMode. setList and setDiffNewData also record the latest lessons for getAllLessons.
 */
package com.dalbevel.ui.download

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadLessonItemBinding
import com.dalbevel.download.model.DownloadLesson

class DownloadLessonAdapter2(
    private var onItemClick: (DownloadLesson) -> Unit,
    private var onItemSelect: (Boolean, List<DownloadLesson>) -> Unit
) : BaseQuickAdapter<DownloadLesson, BaseDataBindingHolder<DownloadLessonItemBinding>>(
    R.layout.download_lesson_item2
),
    OnItemClickListener {

    private var editMode = false
    /**
     * The same instance is passed to onItemSelect every time, so a caller that keeps the reference
     * sees later additions and the clears in setEditMode and selectAll.
     */
    private var selectedLessons = mutableListOf<DownloadLesson>()
    private var allLessons: List<DownloadLesson> = mutableListOf()

    init {
        setOnItemClickListener(this)
    }

    /**
     * Sets the motion state without animation, so rows attached after a mode change match the rows
     * that animated.
     */
    override fun onViewAttachedToWindow(holder: BaseDataBindingHolder<DownloadLessonItemBinding>) {
        super.onViewAttachedToWindow(holder)
        val binding = holder.dataBinding
        if (editMode) {
            binding?.motionLayout?.setProgress(1f)
        } else {
            binding?.motionLayout?.setProgress(0f)
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = data[position]
        if (editMode) {
            // Lookup uses equals, so a lesson equal to one already selected removes that entry
            // instead of being added.
            val selectedIndex = selectedLessons.indexOf(item)
            if (selectedIndex != -1) {
                selectedLessons.removeAt(selectedIndex)
            } else {
                selectedLessons.add(item)
            }
            // true when every lesson is selected
            onItemSelect(selectedLessons.size == data.size, selectedLessons)
            // Rebinding the row redraws its icon from selectedLessons.
            notifyItemChanged(position)
        } else {
            onItemClick.invoke(item)
        }
    }

    override fun setDiffNewData(list: MutableList<DownloadLesson>?, commitCallback: Runnable?) {
        if (list != null) {
            setAllLessons(list)
        }
        super.setDiffNewData(list, commitCallback)
    }

    override fun setList(list: Collection<DownloadLesson>?) {
        // Copies the collection into a new list and stores an empty list for null, while
        // setDiffNewData stores the given reference itself.
        setAllLessons(list?.toList() ?: emptyList())
        super.setList(list)
    }

    override fun convert(
        holder: BaseDataBindingHolder<DownloadLessonItemBinding>,
        item: DownloadLesson
    ) {
        val dataBinding = holder.dataBinding ?: return
        dataBinding.lesson = item
        dataBinding.deleteIcon.setImageResource(
            if (selectedLessons.contains(item)) {
                R.drawable.selector_download_right
            } else {
                R.drawable.selector_download_wrong
            }
        )
        dataBinding.executePendingBindings()
    }

    override fun convert(
        holder: BaseDataBindingHolder<DownloadLessonItemBinding>,
        item: DownloadLesson,
        payloads: List<Any>
    ) {
        convert(holder, item)
        val binding = holder.dataBinding ?: return
        // Animates whatever the payload holds, after the full rebind above.
        if (editMode) {
            binding.motionLayout.transitionToEnd()
        } else {
            binding.motionLayout.transitionToStart()
        }
    }

    /**
     * Selection is cleared when entering and when leaving, but onItemSelect is called only when
     * leaving edit mode.
     */
    fun setEditMode(edit: Boolean) {
        editMode = edit
        selectedLessons.clear()
        if (!edit) {
            onItemSelect(false, selectedLessons)
        }
        //更新子项，所有子项
        notifyItemRangeChanged(0, data.size, 0)
    }

    /**
     * Replaces the selection with every current row or with none, reports it, and rebinds all rows
     * without a payload, so icons update but no transition runs.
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

    fun setAllLessons(lessons:List<DownloadLesson>){
        this.allLessons = lessons
    }

    fun getAllLessons():List<DownloadLesson> {
        return allLessons
    }
}
