/*
 * Lets the user pick subjects from a wrapped list, up to a limit, and reports each change through
 * a callback. setList stores the limit and callback, registers the binders and fills the adapter
 * with a title row followed by the subjects. The subject binder shares selectedList and calls
 * onSelected on taps. setList must be called before any tap, since the lateinit callback is set
 * there.
 */
package com.dalbevel.ui.courseplan.info.proxyapply.view

import android.content.Context
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseBinderAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.zenvaro.dalbevel.R
import com.dalbevel.model.AdapterTitle
import com.dalbevel.model.courseplan.apply.SubjectApplyInfoList
import com.dalbevel.ui.courseplan.info.proxyapply.view.binder.AdapterTitleItemBinder
import com.dalbevel.ui.courseplan.info.proxyapply.view.binder.SubjectApplyItemBinder

class ApplySelectSubjectComponentView : RecyclerView {
    private var subjectAdapter = BaseBinderAdapter()
    private val selectedList = ObservableArrayList<SubjectApplyInfoList>()
    private var maxSelect = 2
    private lateinit var onSelectedChange: (SubjectApplyInfoList?, SubjectApplyInfoList?)->Unit

    constructor(context: Context) : super(context) {
        initLayout(context)
    }

    /**
     * Toggles a subject. A selected one is removed and reported as (null, item). A new one is
     * added and reported as (item, null) only while fewer than maxSelect are chosen, so with a
     * limit of 2 a third tap is ignored and nothing is reported.
     */
    private fun onSelected(item: SubjectApplyInfoList) {
        if (selectedList.contains(item)) {
            selectedList.remove(item)
            onSelectedChange.invoke(null, item)
            return
        }
        if (selectedList.size >= maxSelect)
            return
        selectedList.add(item)
        onSelectedChange.invoke(item, null)
    }

    fun initLayout(context: Context) {
        layoutManager = FlexboxLayoutManager(context).apply {
            setFlexDirection(0)
        }

        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = subjectAdapter
        overScrollMode = View.OVER_SCROLL_NEVER
        setBackgroundColor(context.resources.getColor(R.color.mtrl_teacher_apply_item_bg))
    }

    fun getSelectedCount(): Int {
        return selectedList.size
    }

    fun setList(list: List<SubjectApplyInfoList>,
                maxSelect: Int, onSelectedChange: (SubjectApplyInfoList?, SubjectApplyInfoList?)->Unit) {
        this.onSelectedChange = onSelectedChange
        this.maxSelect = maxSelect
        subjectAdapter.addItemBinder(AdapterTitle::class.java, AdapterTitleItemBinder(), null)
        subjectAdapter.addItemBinder(
            SubjectApplyInfoList::class.java,
            SubjectApplyItemBinder(selectedList, ::onSelected, maxSelect),
            null
        )

        val autoData = ArrayList<Any>()
        // The hint shows only with more than one subject and a limit above 1; for example, three
        // subjects with a limit of 1 give an empty hint.
        autoData.add(
            AdapterTitle(
                "请选择学科", if (list.size > 1 && maxSelect > 1) "可多选，最多可选两个学科"
                    else ""
            )
        )
        autoData.addAll(list)
        subjectAdapter.setList(autoData)

    }
}
