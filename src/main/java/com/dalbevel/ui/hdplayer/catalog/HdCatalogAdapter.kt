/*
 * Backs the HD player's catalog list. It keeps a full list of sections, shows a
 * must-learn-filtered copy of it and tracks the selected section. setList stores the sections and
 * clears the cached counts, then applyMustLearnFilter pushes the filtered list to the base
 * adapter. convert binds each row and moves a single shared step view into the selected section's
 * row. Row clicks pass through a throttle and the course rules, then report either the clicked
 * section or a next section, looked up by index in the full list, to the callback.
 */
package com.dalbevel.ui.hdplayer.catalog

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import common.ui.toast.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SectionLoadingBinding
import com.zenvaro.dalbevel.binding.SelectableLabelBinding
import com.zenvaro.utils.ScreenUtils
import com.zenvaro.utils.TimeUtils
import com.dalbevel.model.video.LearnStep
import com.dalbevel.model.video.Section
import com.dalbevel.ui.hdplayer.catalog.steps.StepListView

class HdCatalogAdapter(
    private val fullScreen: ObservableBoolean,
    private var onItemClick: (Section?) -> Unit
): BaseMultiItemQuickAdapter<Section, BaseViewHolder>(), OnItemClickListener {
    /**
     * Setting a section redraws its row and resets the step to STEP_EXAMPLE. indexOf searches the
     * displayed list, so it gives -1 for a filtered-out section. A null value is stored without a
     * redraw. The step view must already exist, which setList ensures.
     */
    private val currentSection = object : ObservableField<Section>() {
        override fun set(value: Section?) {
            super.set(value)
            value ?: return
            notifyItemChanged(data.indexOf(value))
            catalogStepLayout.currentStep = LearnStep.STEP_EXAMPLE//切换小节后步骤重置
        }
    }

    /**
     * Unfiltered master list. The base adapter's data holds only the filtered copy built from it.
     */
    private var sections:MutableList<Section> = mutableListOf()

    /**
     * Starts true, and every setList call sets it back to true.
     */
    private var mustLearnOnly = true

    //计数优化
    private var mustLearnCount = -1//必学小节数量
    private var totalCount = -1//总小节视频数量
    /**
     * -1 means not yet counted. setList resets all four caches together.
     */
    private var mustLearnDuration = -1
    private var totalDuration = -1

    /**
     * Counts only sections that have a video, and a null playTime adds 0. Example: videos of 60
     * (must-learn), 120 and 30 give total 210 over 3 and must-learn 60 over 1.
     */
    private fun countSections() {
        mustLearnCount = 0
        totalCount = 0
        mustLearnDuration = 0
        totalDuration = 0
        sections.forEach { section ->
            if (section.video != null) {
                if (section.mustLearn) {
                    mustLearnDuration += section.playTime?.toInt() ?: 0
                    mustLearnCount++
                }
                totalDuration += section.playTime?.toInt() ?: 0
                totalCount++
            }
        }
    }

    /**
     * Each lazy getter triggers a full recount when its cache is -1, and that recount fills all
     * four values at once.
     */
    private fun getTotalCount():Int {
        if (totalCount == -1) {
            countSections()
        }
        return totalCount
    }

    private fun getTotalDuration(): Int {
        if (totalDuration == -1) {
            countSections()
        }
        return totalDuration
    }

    private fun getMustLearnCount(): Int {
        if (mustLearnCount == -1){
            countSections()
        }
        return mustLearnCount
    }

    private fun getMustLearnDuration(): Int {
        if (mustLearnDuration == -1) {
            countSections()
        }
        return mustLearnDuration
    }

    /**
     * One view shared by all rows, created once in ensureStepLayout and moved into whichever row
     * is selected.
     */
    private lateinit var catalogStepLayout: StepListView

    init {
        // convert handles type 2 as a section row with a step area and binds any other type as a
        // plain label.
        addItemType(2, R.layout.section_loading)
        addItemType(1, R.layout.selectable_label)
        setOnItemClickListener(this)
    }

    /**
     * Returns early if the view already exists, so repeated setList calls reuse the same view.
     */
    private fun ensureStepLayout() {
        if (::catalogStepLayout.isInitialized) {
            return
        }
        catalogStepLayout = StepListView(context)
        catalogStepLayout.setFullScreenObserver(fullScreen)
    }

    protected override fun convert(holder: BaseViewHolder, item: Section) {
        // The start padding is (indent + 1) × 16dp, so indent 2 gives 48dp and a null indent gives
        // 16dp.
        val padding = ScreenUtils.dp2px(context, 16f)
        when (item.itemType) {
            2 -> {
                val binding = BaseDataBindingHolder<SectionLoadingBinding>(holder.itemView).dataBinding
                binding?.apply {
                    setLoading(fullScreen)
                    val title = splitSectionName(item.sectionName?:"")
                    rootLayout.setPadding(((item.indent ?: 0) + 1) * padding, 0, padding, 0)
                    setTitle(title[0])
                    setSubtitle(title[1])
                    setSectionField(currentSection)
                    setSection(item)
                    if (currentSection.get() == item) {
                        // While this row holds the shared step view, it is kept out of recycling.
                        if (holder.isRecyclable()) {
                            holder.setIsRecyclable(false)
                        }
                        // Attaches the step view only if it is not already in this row and the
                        // section has learnSteps.
                        if (!(catalogStepLayout.parent != null && catalogStepLayout.parent == rootLayout)) {
                            item.learnSteps?.let { stepList ->
                                attachStepLayout(rootLayout, stepList)//添加步骤tab布局
                            }
                        }
                    }
                    executePendingBindings()
                }
            }
            else -> {
                BaseDataBindingHolder<SelectableLabelBinding>(holder.itemView).dataBinding?.apply {
                    setSelectedState(fullScreen)
                    labelText.text = item.sectionName
                    rootLayout.setPadding(((item.indent ?: 0) + 1) * padding, 0, padding, 0)
                }
            }
        }
    }

    /**
     * Uses the same rules as getNextSectionIndex, applied to the given section instead of the
     * current one.
     */
    private fun getNextIndex(section: Section):Int {
        return when {
            section.isPlanCourse() && !section.isPlayBack() -> section.mustLearnNextIndex//计划标准课，非回放课程，点击下一小节获取必学小节
            section.isPlayBack() && mustLearnOnly -> section.mustLearnNextIndex//回放课程下的必学题模式
            else -> section.nextSectionIndex//获取跟随规则下一小节
        }

    }

    private fun attachStepLayout(parent: ConstraintLayout, steps: List<LearnStep>?) {
        (catalogStepLayout.parent as ViewGroup?)?.removeView(catalogStepLayout)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.topToBottom = R.id.title //放在标题下方
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        parent.addView(catalogStepLayout, params)
        catalogStepLayout.setSteps(steps)
    }

    //将小节名拆分为开头的序号部分和其后的标题
    private fun splitSectionName(sectionName:String):Array<String?> {
        // Becomes the index of the first character that is neither a digit nor '.'. "1.2 Intro"
        // gives 3 and the result ["1.2", "Intro"]. "Intro" gives 0 and "123" leaves -1, and both
        // return an empty number part.
        var decimal = -1
        for ((i, c) in sectionName.withIndex()) {
            if (!c.isDigit() && c != '.') {
                decimal = i
                break
            }
        }
        return if (decimal <= 0) arrayOf("", sectionName)
        else {
            val index = sectionName.substring(0, decimal)
            val content = sectionName.substring(decimal).trim()
            arrayOf(index, content)
        }
    }

    fun getCurrentSection(): Section? {
        return currentSection.get()
    }

    fun getCurrentStep():LearnStep {
        return catalogStepLayout.currentStep
    }

    fun getSections(): MutableList<Section> {
        return sections
    }

    /**
     * Returns an empty string when nothing is selected. The must-learn figures are used only when
     * the section has a must-learn catalog and the filter is on.
     */
    fun getDurationText(): String {
        return getCurrentSection()?.run {
            if(hasMustLearnCatalog()) {
                if (mustLearnOnly) "总时长：${TimeUtils.formatDuration(getMustLearnDuration())}  |  必学题 ${getMustLearnCount()} 道" else "总时长：${TimeUtils.formatDuration(getTotalDuration())}  |  全部题 ${getTotalCount()} 道"
            } else {
                "总时长：${TimeUtils.formatDuration(getTotalDuration())} "
            }
        }?:""
    }

    fun getCurrentSectionField():ObservableField<Section> {
        return currentSection
    }

    fun isMustLearnOnly():Boolean {
        return mustLearnOnly
    }

    /**
     * Returns -1 when no section is selected.
     */
    fun getNextSectionIndex():Int {
        return getCurrentSection()?.run {
            when {
                isPlanCourse() && !isPlayBack() -> mustLearnNextIndex//计划标准课，非回放课程，点击下一小节获取必学小节
                isPlayBack() && mustLearnOnly -> mustLearnNextIndex//回放课程下的必学题模式
                else -> nextSectionIndex//获取跟随规则下一小节
            }
        }?:-1
    }

    /**
     * Returns -1 when no section is selected. The must-learn previous index applies only with a
     * must-learn catalog and the filter on.
     */
    fun getPreSectionIndex():Int {
        return getCurrentSection()?.run{
            if (hasMustLearnCatalog() && mustLearnOnly) {
                mustLearnPreIndex
            } else preSectionIndex
        }?:-1
    }

    // A row added by the catalog itself (the class test entry) is shown as a section row.
    fun prepareSection(section: Section) {
        section.itemType = Section.EXAMPLE
    }

    fun setCurrentStep(step: LearnStep) {
        catalogStepLayout.currentStep = step
    }

    /**
     * Calls super.setList so this class's override does not clear sections. With false, every
     * section is kept.
     */
    fun applyMustLearnFilter(mustLearn: Boolean) {
        mustLearnOnly = mustLearn
        val filterList = ArrayList<Section>()
        sections.forEach {
            if (it.mustLearn || !isMustLearnOnly()) filterList.add(it)
        }
        super.setList(filterList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //防止快速重复点击
        if (ClickThrottle.isFastClick("com/dalbevel/ui/hdplayer/catalog/HdCatalogAdapteronItemClick(Lcom/chad/library/adapter/base/BaseQuickAdapter;Landroid/view/View;I)V", 1000L)) {
            return
        }
        // position indexes the displayed filtered list, while next-section indexes point into the
        // full sections list.
        val section = data[position]
        if (currentSection.get() == section) return //当前选中小节不再响应点击事件
        // During a plan course that is not a playback, non-must-learn sections only show a toast.
        if (section.isPlanCourse() && !section.isPlayBack() && !section.mustLearn) {
            //计划工具
            ToastUtils.showToast("学习计划工具计划期间仅可学习必学题")
            return
        }
        // A type-0 row is not opened itself. Its next section is reported instead, or null when
        // the index is -1.
        if (section.sectionType == 0) {
            val index = getNextIndex(section)
            val next = if (index > -1) sections[index] else null
            onItemClick.invoke(next)
        } else {
            onItemClick.invoke(section)
        }
    }

    override fun setList(data: Collection<Section>?) {
        ensureStepLayout()//提早初始化布局
        // A different collection is copied in and the cached counts are reset.
        if (data !== sections) {
            sections.clear()
            totalCount = -1
            mustLearnCount = -1
            totalDuration = -1
            mustLearnDuration = -1
            if (!data.isNullOrEmpty()) {
                sections.addAll(data)
            }
        } else {
            if (!data.isNullOrEmpty()) {
                // When data is the sections list itself, for example from getSections, it is
                // copied first, because clear() would otherwise empty the source before addAll.
                val temp = ArrayList(data)
                sections.clear()
                sections.addAll(temp)
            } else {
                sections.clear()
            }
        }
        // The filter is always switched back to must-learn-only after new data arrives.
        applyMustLearnFilter(true)
    }
}
