/*
 * Shows one subject's application options as a wrapped list of titled groups and lets the user
 * pick one option per group. bindSubject flattens a tree of ApplyInfoItem (each option may carry a
 * nextInfoList of follow-up options) into adapter rows. It expands only the branches under
 * selected options, or, when showDef is set, under a group's first option. Taps go through
 * onItemSelected, which checks time overlaps against the shared selectedTimeList, records the
 * choice in selectInfo, cuts off rows after the tapped group when they may be stale and appends
 * the new branch. bindSubject must run before any tap, since it sets selectedTimeList.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import common.ui.toast.ToastUtils
import com.chad.library.adapter.base.BaseBinderAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.utils.LogUtils
import com.zenvaro.dalbevel.R
import com.dalbevel.model.AdapterTitle
import com.dalbevel.model.AdapterTitleName
import com.dalbevel.model.courseplan.apply.ApplyDividingLine
import com.dalbevel.model.courseplan.apply.ApplyEditionInfo
import com.dalbevel.model.courseplan.apply.ApplyFirstDateInfo
import com.dalbevel.model.courseplan.apply.ApplyFirstDateListInfo
import com.dalbevel.model.courseplan.apply.ApplyGradeInfo
import com.dalbevel.model.courseplan.apply.ApplyInfoItem
import com.dalbevel.model.courseplan.apply.ApplyItem
import com.dalbevel.model.courseplan.apply.ApplyModeInfo
import com.dalbevel.model.courseplan.apply.ApplyProgressInfo
import com.dalbevel.model.courseplan.apply.ApplySelectInfo
import com.dalbevel.model.courseplan.apply.ApplyTimeCycleInfo
import com.dalbevel.model.courseplan.apply.ApplyWeekCycleInfo
import com.dalbevel.model.courseplan.apply.SubjectApplyInfoList
import com.dalbevel.model.courseplan.apply.getIntroduce
import com.dalbevel.model.courseplan.apply.getTitle
import com.dalbevel.ui.courseplan.info.proxyapply.view.binder.BinderRegistry

class ApplyInfoComponentView : RecyclerView {
    /**
     * Holds the current choice for each option category; it is passed to every registered binder,
     * and appendItems reads it to decide which branch to expand.
     */
    val selectInfo = ApplySelectInfo()
    var infoAdapter = BaseBinderAdapter()
    lateinit var subjectName: String
        private set
    /**
     * Every item class seen anywhere in the bound tree, kept without duplicates, so each class
     * gets a binder even before its rows are shown.
     */
    private val binderClasses = ArrayList<Class<ApplyItem>>()

    /**
     * Class of the group most recently titled by addTitleFor; appendItems starts a new group
     * whenever an item's class differs from it, and the value carries over between calls.
     */
    var currItemClazz: Class<ApplyItem>? = null
    /**
     * When true, a group with no selected option still expands the follow-up options of its first
     * option.
     */
    var showDef = false
    /**
     * Time slots already chosen, shared with the caller; checkTimeConflict compares new times
     * against it and keeps the current time choice in it.
     */
    lateinit var selectedTimeList: ArrayList<ApplyTimeCycleInfo>
    private var onSelectChangeListener: SelectCallback? = null

    constructor(context: Context) : super(context) {
        initLayout(context)
    }

    private fun initLayout(context: Context) {
        layoutManager = FlexboxLayoutManager(context).apply {
            // 0 is the row direction, so items flow left to right and wrap onto new lines.
            setFlexDirection(0)
            isAutoMeasureEnabled
        }

        disableItemAnimations()
        adapter = infoAdapter
        overScrollMode = View.OVER_SCROLL_NEVER
        setBackgroundColor(context.resources.getColor(R.color.mtrl_teacher_apply_item_bg))
    }

    /**
     * Zero durations and no change animation, so the notifyDataSetChanged in refreshNextItems
     * redraws rows at once.
     */
    fun disableItemAnimations() {
        itemAnimator?.addDuration = 0
        itemAnimator?.changeDuration = 0
        itemAnimator?.moveDuration = 0
        itemAnimator?.removeDuration = 0
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    fun removeTimeCycleInfo() {
        // Drops the currently selected time from the shared list; this needs bindSubject to have
        // set selectedTimeList first.
        selectedTimeList.remove(selectInfo.timeCycleInfo)
    }

    //绑定学科信息列表
    fun bindSubject(
        subjectApplyInfoList: SubjectApplyInfoList,
        selectedTimeList: ArrayList<ApplyTimeCycleInfo>,
        isRestoreSelect: Boolean,
        showDef: Boolean
    ) {
        this.showDef = showDef
        this.selectedTimeList = selectedTimeList
        subjectName = subjectApplyInfoList.subjectName
        // Restoring runs before the rows are built so that appendItems already sees the restored
        // choices and expands their branches.
        if (isRestoreSelect) {
            restoreSelections(subjectApplyInfoList.applyInfoItems)
        }


        val data = ArrayList<ApplyItem>()
        appendItems(subjectApplyInfoList.applyInfoItems, data)
        // Inserted after appendItems, so the first group gets no leading dividing line, because
        // the list was still empty when its title was added.
        data.add(0, AdapterTitle(subjectName, ""))
        data.add(ApplyDividingLine())
        // Binders are registered for the whole tree before setList, so branches appended later by
        // refreshNextItems already have one.
        collectItemClasses(data)
        addInfoBinders()
        infoAdapter.setList(data)
    }

    private fun restoreSelections(infoList: List<ApplyInfoItem>) {
        var nextInfoList: List<ApplyInfoItem>? = null
        for (item in infoList) {
            // Maps the item to the stored choice of its category; any other item type gets null
            // and is always skipped by the check below.
            val selectItem = when(item) {
                is ApplyGradeInfo -> selectInfo.gradeInfo
                is ApplyEditionInfo -> selectInfo.editionInfo
                is ApplyProgressInfo -> selectInfo.progressInfo
                is ApplyWeekCycleInfo -> selectInfo.weekCycleInfo
                is ApplyTimeCycleInfo -> selectInfo.timeCycleInfo
                is ApplyFirstDateInfo -> selectInfo.firstDateInfo
                else -> null
            }
            // 仅在该类选项尚未选中时选择
            if (selectItem?.getItemName()?.isNotEmpty() != false) {
                continue
            }
            selectInfo.select(item)
            nextInfoList = item.nextInfoList
        }
        // Only the follow-up list of the last item selected at this level is walked, one level per
        // call, until a level selects nothing.
        nextInfoList?.let { restoreSelections(it) }
    }

    /**
     * Walks the full tree, not only the expanded branch; a grade option whose follow-up holds
     * edition options adds both classes, each once.
     */
    private fun collectItemClasses(list: List<ApplyItem>) {
        for(i in list) {
            if (!binderClasses.contains(i.javaClass))
                binderClasses.add(i.javaClass)
            if (i is ApplyInfoItem) {
                i.nextInfoList?.let {
                    collectItemClasses(it)
                }
            }
        }
    }

    private fun addInfoBinders() {
        for(c in binderClasses) {
            BinderRegistry.register(
                infoAdapter, c, selectInfo,
                ::onItemSelected, ::onClickFirstLearn
            )
        }
    }


    /**
     * Appends one level as titled groups, then recurses into a single follow-up list. Each
     * selected option, and with showDef each group's first option, sets that list in row order,
     * and the last one set is expanded; if none is set, the recursion stops.
     */
    private fun appendItems(infoList: List<ApplyInfoItem>, toList: MutableList<ApplyItem>) {
        var nextInfoList: List<ApplyInfoItem>? = null
        // The first option always opens a group, whatever currItemClazz holds from an earlier
        // call.
        infoList.firstOrNull()?.let {
            addTitleFor(it, toList)
            if (showDef)
                nextInfoList = it.nextInfoList
        }
        for(i in infoList) {
            if (currItemClazz != i.javaClass ) {
                addTitleFor(i, toList)
                if (showDef)
                    nextInfoList = i.nextInfoList
            }
            if (selectInfo.isSelect(i.getItemName())) {
                nextInfoList = i.nextInfoList
            }
            toList.add(i)
        }
        nextInfoList?.let {
            appendItems(it, toList)
        }
    }

    /**
     * Opens a group with a dividing line unless it is the first row, then a title row, except for
     * first-date list items, which get none.
     */
    private fun addTitleFor(item: ApplyInfoItem, toList: MutableList<ApplyItem>) {
        if (toList.isNotEmpty()) {
            toList.add(ApplyDividingLine())
        }

        if (item !is ApplyFirstDateListInfo) {
            toList.add(AdapterTitleName(item.getTitle(), item.getIntroduce()))
        }
        currItemClazz = item.javaClass as Class<ApplyItem>
    }

    /**
     * Handles a tap on an option. Repeat taps within 500 ms and taps on the option already
     * selected are ignored, and an overlapping time is rejected before any state changes.
     */
    private fun onItemSelected(item: ApplyInfoItem) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/courseplan/info/proxyapply/view/ApplyInfoComponentViewonItemSelected(Lcom/dalbevel/model/courseplan/apply/ApplyInfoItem;)V",
                500L
            )
        )
            return
        LogUtils.e("ITEM click   " + item.getItemName())
        if (selectInfo.isSelect(item.getItemName())) //如果选项已经选中 这不需要进一步操作
            return
        if (!checkTimeConflict(item)) //时间冲突检查
            return
        // Judged against the choice this item replaces, so before selecting it.
        val stale = hasUnselectedNext(item, infoAdapter.data as MutableList<ApplyItem>)
        selectInfo.select(item)
        refreshNextItems(item, stale)
        // When no time choice remains after select, its entry is dropped from selectedTimeList.
        if(selectInfo.timeCycleInfo.name?.isEmpty() != false) {
            removeTimeCycleInfo() //如果时间选择被取消则删除选择的时间段
        }
        onSelectChangeListener?.onDismiss()
    }

    /**
     * 更新选中项之后的子节点列表
     * */
    private fun refreshNextItems(item: ApplyInfoItem, stale: Boolean) {
        val data = infoAdapter.data as MutableList<ApplyItem>
        // The list is cut back only when the rows after this item may be stale. Otherwise it is
        // kept.
        if (stale)
            truncateFrom(item, data)
        // The new branch goes after the tapped group and is closed with a dividing line, which
        // truncateFrom later uses as its cut point.
        if (item.nextInfoList != null) {
            appendItems(item.nextInfoList!!, data)
            data.add(ApplyDividingLine())
        }
        infoAdapter.notifyDataSetChanged()
    }

    /**
     * Tells whether rows after the tapped group may belong to another branch. It is true whenever
     * the item has follow-up options. For a leaf item, it is false only when the group's current
     * choice is also a leaf. With showDef and no choice yet, it is false only when the group's
     * first option, whose branch was shown by default, is a leaf.
     */
    private fun hasUnselectedNext(item: ApplyInfoItem, data: MutableList<ApplyItem>): Boolean {
        if (item.nextInfoList.isNullOrEmpty()) {
            val next = selectInfo.getApplyInfoItem(item.javaClass)
            if (next != null) {
                if (next.nextInfoList.isNullOrEmpty())
                    return false
            } else {
                if (!showDef)
                    return true
                // 从后向前查找该项所在分组的第一个选项
                var found = false
                var applyInfoItem: ApplyInfoItem? = null
                // Walking backward, rows from the item up to the group title are visited; the last
                // option assigned is the one nearest the title, the group's first option.
                for (i in data.indices.reversed()) {
                    val p = data[i]
                    if (p == item)
                        found = true
                    if (found) {
                        if (p is AdapterTitleName)
                            break
                        if (p is ApplyInfoItem)
                            applyInfoItem = p
                    }
                }
                if (applyInfoItem != null && applyInfoItem.nextInfoList.isNullOrEmpty())
                    return false
            }
        }
        return true
    }

    /**
     * Cuts from the first dividing line at or after the item through the end; with rows [title, A,
     * B, line, title2, C] and item B, it leaves [title, A, B]. When no line follows, it returns -1
     * and leaves data unchanged.
     */
    private fun truncateFrom(item: ApplyInfoItem, data: MutableList<ApplyItem>): Int {
        // 从该项之后的第一条分割线开始截断
        var found = false
        val index = data.indexOfFirst {
            if (it == item)
                found = true
            found && it is ApplyDividingLine
        }
        if (index != -1) {
            data.subList(index, data.size).clear()
        }
        return index
    }

    /**
     * 判断与指定项时间是否冲突
     */
    private fun checkTimeConflict(item: ApplyInfoItem) : Boolean{
        when(item) {
            is ApplyTimeCycleInfo -> {
                // The current time is skipped so that picking a new time is never compared
                // against the one it replaces.
                for (ti in selectedTimeList) {
                    if (ti == selectInfo.timeCycleInfo) continue
                    // A missing start or end counts as 0; when end is not after start, the range
                    // is empty and the first two checks cannot match.
                    val st = ti.startTime ?: 0L
                    val endTime = ti.endTime ?: 0L
                    // Overlap rules on the same cycle day: for an existing slot 100..200, a new
                    // 150..250 hits by its start, 50..150 hits by its end and 50..250 hits by
                    // covering it, while 200..300 only touches and passes.
                    if (ti.cycleDayCode == item.cycleDayCode && item.startTime?.let { (st until endTime).contains(it) } == true) {
                        ToastUtils.show("该时段冲突")
                        return false
                    }
                    if (ti.cycleDayCode == item.cycleDayCode && item.endTime?.let { (st + 1 until endTime).contains(it) } == true) {
                        ToastUtils.show("该时段冲突")
                        return false
                    }
                    if (ti.cycleDayCode == item.cycleDayCode && item.startTime?.let { it < st } == true && item.endTime?.let { it >= endTime } == true) {
                        ToastUtils.show("该时段冲突")
                        return false
                    }
                }
                removeTimeCycleInfo()
                selectedTimeList.add(item)
            }
            is ApplyModeInfo -> removeTimeCycleInfo()
        }
        return true
    }

    /**
     * 设置选择时触发的回调
     */
    fun setOnSelectChangeListener(onSelectChangeListener: SelectCallback) {
        this.onSelectChangeListener = onSelectChangeListener
    }

    /**
     * 选择第一次学习的时间
     */
    private fun onClickFirstLearn(item: ApplyFirstDateListInfo) {
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/courseplan/info/proxyapply/view/ApplyInfoComponentViewonClickFirstLearn(Lcom/dalbevel/model/courseplan/apply/ApplyFirstDateListInfo;)V",
                500L
            )
        ) return
        // The dialog opens on the current first-date choice; the pick is stored directly without
        // rebuilding rows, then the listener is told.
        SelectFirstDateDialog.Build(
            context,
            item.list,
            selectInfo.firstDateInfo
        ) {
            selectInfo.select(it)
            onSelectChangeListener?.onDismiss()
        }.create().show()
    }
}
