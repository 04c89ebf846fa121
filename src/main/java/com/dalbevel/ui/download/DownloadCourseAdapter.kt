/*
 * Shows downloaded courses in a multi-type list where type 1 rows show a progress bar built from
 * the first child lesson and type 3 rows show a course, with an edit mode for multi-selection.
 * Taps on type 3 rows go through doCourseClick, which either passes the course to onItemClick or
 * flips its isSelected flag and reports the selection through onItemSelectChange. Binding, click
 * handling and view attachment all read editMode, which only setEditMode changes; it refreshes
 * every row with a payload so rows animate rather than only rebind. The last list given to setList
 * or setDiffNewData is also kept for getAllCourses.
 */
package com.dalbevel.ui.download

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.DownloadItemBinding
import com.zenvaro.dalbevel.binding.ProgressItemBinding
import com.dalbevel.download.model.DownloadLesson

class DownloadCourseAdapter(
    private var onItemClick: (DownloadCourse) -> Unit,
    private var onItemSelectChange: (Boolean, List<DownloadCourse>) -> Unit
) : BaseMultiItemQuickAdapter<DownloadCourse, BaseViewHolder>(),
    OnItemClickListener {

    private var editMode = false

    /**
     * Holds the reference last given to setList or setDiffNewData, kept apart from the adapter's
     * data.
     */
    private var allCourses: List<DownloadCourse> = mutableListOf()

    init {
        // Types 1, 2 and 3 map to layouts here, but convert binds only types 1 and 3, so type 2
        // rows show their layout unbound.
        addItemType(1, R.layout.download_head_item)
        addItemType(2, R.layout.progress_item)
        addItemType(3, R.layout.download_item)
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: DownloadCourse) {
        when (item.itemType) {
            1 -> bindProgress(holder, item)
            3 -> bindCourse(holder, item)
        }
    }

    /**
     * Reached through payload updates such as the one setEditMode sends; course rows get a full
     * rebind and then animate their motion layout to the end state in edit mode or to the start
     * state otherwise.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: DownloadCourse,
        payloads: List<Any>
    ) {
        convert(holder, item)
        if (payloads.isNotEmpty()) {
            if (holder.itemViewType == 3) {
                //给Selected更新用的
                val binding = BaseDataBindingHolder<DownloadItemBinding>(holder.itemView).dataBinding
                if (editMode) {
                    binding?.motionLayout?.transitionToEnd()
                } else {
                    binding?.motionLayout?.transitionToStart()
                }
            }
        }
    }

    /**
     * Attached course rows jump straight to the edit-mode state with no animation, so rows
     * scrolled in after a mode change match the rows that animated.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == 3) {
            val dataBinding = BaseDataBindingHolder<DownloadItemBinding>(holder.itemView).dataBinding
            if (editMode) {
                dataBinding?.motionLayout?.setProgress(1f)
            } else {
                dataBinding?.motionLayout?.setProgress(0f)
            }
        }
    }

    /**
     * Only course rows (type 3) react to taps here; taps on other types are ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val itemType = data[position].itemType
        when (itemType) {
            3 -> doCourseClick(position)
            else -> {
            }
        }
    }

    private fun onCourseClick(adapter: DownloadCourseAdapter, item: DownloadCourse, view: View) {
        getItemClickListener().invoke(item)
    }

    /**
     * Example: with three course rows and two already selected, selecting the third gives 3
     * selected, equal to countChildItems() of 3, so the first callback argument is true.
     */
    private fun doCourseClick(position: Int) {
        if (editMode) {
            //处理各种选中的逻辑
            val item = data[position]
            data[position].isSelected = !item.isSelected
            notifyItemChanged(position)
            // The selection is rebuilt from every row's flag rather than tracked in a separate
            // list.
            val selectedCourses = data.filter { it.isSelected }
            onItemSelectChange(
                selectedCourses.size == countChildItems(),
                selectedCourses
            )

        } else {
            onItemClick.invoke(data[position])
        }
    }

    /**
     * 获取所有的子项item的数量
     */
    private fun countChildItems(): Int {
        return data.count {
            it.itemType == 3
        }
    }

    private fun bindCourse(holder: BaseViewHolder, item: DownloadCourse) {
        val dataBinding = BaseDataBindingHolder<DownloadItemBinding>(holder.itemView).dataBinding ?: return
        dataBinding.downloadTask = item
        val statusText = dataBinding.subTitleText
        val levelName = item.levelName
        // The subtitle prefix depends only on whether combineCourseId contains the character 2.
        statusText.text = if (item.combineCourseId.contains("2")) {
            "按教材听 $levelName"
        } else {
            "按专题听 $levelName"
        }
        dataBinding.executePendingBindings()
    }

    private fun bindProgress(holder: BaseViewHolder, item: DownloadCourse) {
        val dataBinding = BaseDataBindingHolder<ProgressItemBinding>(holder.itemView).dataBinding ?: return
        // Assumes children is non-empty and its first entry is a DownloadLesson; otherwise this
        // line throws.
        val lesson = item.children[0] as DownloadLesson
        // Float division gives a percentage: downloadedSize 30 and totalSize 120 give 25f, shown
        // as 25. A totalSize of 0 gives infinity, which is capped to 100 below, or NaN when
        // nothing is downloaded, which toInt turns into 0.
        val progress = lesson.downloadedSize * 1f / lesson.totalSize * 100
        // The filled color differs between edit mode and normal mode, while the track color is the
        // same in both.
        dataBinding.progressBar.setProgressWithColors(
            progress.toInt().coerceAtMost(100),
            if (editMode) 0xFFBFBFBF.toInt() else 0xFF3894FF.toInt(),
            0xFFE3E3E3.toInt()
        )
        dataBinding.percentText.text = lesson.progressText
        dataBinding.labelText.text = "共 ${item.children.size} 讲"
        // Taps on the progress container pass the item to onItemClick in both modes and skip the
        // selection logic in doCourseClick.
        dataBinding.progressContainer.setOnClickListener {
            onCourseClick(this, item, it)
        }
        dataBinding.setSelected(editMode)
        dataBinding.executePendingBindings()
    }

    /**
     * Entering edit mode clears every course's isSelected flag; leaving it keeps the flags and
     * does not call onItemSelectChange.
     */
    fun setEditMode(edit: Boolean) {
        editMode = edit
        if (edit) {
            data.filter {
                it.itemType == 3
            }.forEach {
                it.isSelected = false
            }
        }
        //更新子项，所有子项
        notifyItemRangeChanged(0, data.size, 0)
    }

    /**
     * Sets the flag on every course row and reports select as the all-selected value, with an
     * empty list when clearing; notifyDataSetChanged rebinds every row without a payload, so no
     * motion transition runs.
     */
    fun selectAll(select: Boolean) {
        val selectedCourses = mutableListOf<DownloadCourse>()
        data.filter {
            it.itemType == 3
        }.forEach {
            it.isSelected = select
            if (select) {
                selectedCourses.add(it)
            }
        }
        onItemSelectChange(select,selectedCourses)
        notifyDataSetChanged()
    }

    fun setAllCourses(courses: List<DownloadCourse>) {
        allCourses = courses
    }

    fun getAllCourses(): List<DownloadCourse> {
        return allCourses
    }

    fun getItemClickListener(): (DownloadCourse) -> Unit {
        return onItemClick
    }

    /**
     * The list is recorded before the diff starts; a null list leaves allCourses unchanged.
     */
    override fun setDiffNewData(list: MutableList<DownloadCourse>?, commitCallback: Runnable?) {
        if(list!=null) {
            setAllCourses(list)
        }
        super.setDiffNewData(list, commitCallback)
    }

    /**
     * Stores the given collection itself as allCourses after casting it to a mutable list.
     */
    override fun setList(list: Collection<DownloadCourse>?) {
        setAllCourses(list as MutableList<DownloadCourse>)
        super.setList(list)
    }
}
