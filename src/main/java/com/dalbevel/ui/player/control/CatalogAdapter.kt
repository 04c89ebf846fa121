/*
 * Backs a two-row-type catalog list of sections and keeps its own full copy of the sections,
 * separate from the rows shown. setList stores every section and resets cached statistics, then
 * setMustLearnOnly filters that copy into what is displayed. Row binding splits section names into
 * number and title and indents by nesting depth, while clicks resolve a section (or the section it
 * points to) and pass it to the constructor callback. The current section lives in an observable
 * field shared with every section row, and next/previous lookups read indices from it into the
 * full copy.
 */
package com.dalbevel.ui.player.control

import android.view.View
import androidx.databinding.ObservableField
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvaro.aspect.ClickThrottle
import com.zenvaro.dalbevel.R
import com.zenvaro.dalbevel.binding.SectionItemBinding2
import com.zenvaro.dalbevel.binding.TitleBinding4
import com.zenvaro.utils.ScreenUtils
import com.dalbevel.model.video.Section
import common.ui.toast.ToastUtils

class CatalogAdapter(
    private val onItemClick: (Section?) -> Unit,
) : BaseMultiItemQuickAdapter<Section, BaseViewHolder>(null), OnItemClickListener {
    init {
        addItemType(2, R.layout.section_item_2)
        addItemType(1, R.layout.title_item_4)
        setOnItemClickListener(this)
    }

    /**
     * Passed to every section row binding so rows can react when it changes; getCurrentSection
     * requires it to be set first, or the non-null assertion throws.
     */
    private val currentSection = ObservableField<Section>()

    /**
     * Full, unfiltered copy; the indices read by getNextIndex, getPreIndex and onItemClick point
     * into this list, not into the displayed rows.
     */
    private val sections: MutableList<Section> = ArrayList()

    /**
     * -1 marks these four statistics as not yet computed; any getter seeing -1 fills all four
     * together.
     */
    private var mustLearnCount = -1

    private var videoCount = -1

    private var mustLearnPlayTime = -1

    private var totalPlayTime = -1

    /**
     * Splits at the first character that is neither a digit nor a dot: "1.2 Intro" gives ["1.2",
     * "Intro"], "Intro" gives ["", "Intro"], "3.1" gives ["3.1", ""], and an empty name gives ["",
     * ""].
     */
    private fun splitSectionName(sectionName: String): Array<String> {
        var index = -1
        for ((i, c) in sectionName.toCharArray().withIndex()) {
            if (c.isDigit() || c == '.') {
                continue
            }
            index = i
            break
        }
        if (index == -1) {
            // Name consists only of the number part
            index = sectionName.length
        }
        // Index 0 means no leading number, so the whole name becomes the subtitle, untrimmed.
        return if (index == 0) {
            arrayOf("", sectionName)
        } else {
            arrayOf("", "").apply {
                set(0, sectionName.substring(0, index))
                set(1, sectionName.substring(index, sectionName.length).trim())
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Section) {
        // Left padding is (indent + 1) × 16dp, so indent 1 gives 32dp; a null indent counts as 0.
        val dp16 = ScreenUtils.dpToPx(context, 16f)
        if (item.itemType == 2) {
            // Rows whose item type is not 2 are bound as title rows; a missing binding leaves the
            // row unbound.
            with(BaseDataBindingHolder<SectionItemBinding2>(holder.itemView).dataBinding ?: return) {
                val names = splitSectionName(item.sectionName ?: "")
                rootLayout.setPadding(((item.indent ?: 0) + 1) * dp16, 0, dp16, 0)
                setTitle(names[0])
                setSubtitle(names[1])
                setSectionField(currentSection)
                setSection(item)
                // Applies bindings now so a recycled row does not briefly show the previous item's
                // values.
                executePendingBindings()
            }
        } else {
            with(BaseDataBindingHolder<TitleBinding4>(holder.itemView).dataBinding ?: return) {
                titleText.text = item.sectionName
                rootLayout.setPadding(((item.indent ?: 0) + 1) * dp16, 0, dp16, 0)
            }
        }
    }

    /**
     * Counts only sections with a video; a null play time adds 0. For sections A(video,
     * must-learn, 30), B(video, 20) and C(no video), the result is 2 videos, 1 must-learn, 50
     * total and 30 must-learn time.
     */
    private fun computeStats() {
        var totalTime = 0
        var mTime = 0
        var mCount = 0
        var count = 0
        sections.forEach {
            if (it.video != null) {
                if (it.mustLearn) {
                    mTime += it.playTime ?: 0
                    mCount++
                }
                totalTime += it.playTime ?: 0
                count++
            }
        }
        videoCount = count
        mustLearnCount = mCount
        totalPlayTime = totalTime
        mustLearnPlayTime = mTime
    }

    fun getCurrentSection(): Section {
        return currentSection.get()!!
    }

    fun getSections(): MutableList<Section> = sections

    fun getVideoCount(): Int {
        if (videoCount == -1) {
            computeStats()
        }
        return videoCount
    }

    fun getTotalPlayTime(): Int {
        if (totalPlayTime == -1) {
            computeStats()
        }
        return totalPlayTime
    }

    fun getMustLearnCount(): Int {
        if (mustLearnCount == -1) {
            computeStats()
        }
        return mustLearnCount
    }

    fun getMustLearnPlayTime(): Int {
        if (mustLearnPlayTime == -1) {
            computeStats()
        }
        return mustLearnPlayTime
    }

    fun getCurrentSectionField(): ObservableField<Section> {
        return currentSection
    }

    fun isMustLearnOnly() = mustLearnOnly

    private var mustLearnOnly = false

    /**
     * Uses the must-learn chain when the current section has a must-learn catalog and
     * must-learn-only mode is off, otherwise the plain chain; getPreIndex chooses the same way.
     */
    fun getNextIndex(): Int {
        val section = getCurrentSection()
        return if (section.hasMustLearnCatalog() && !mustLearnOnly) {
            getCurrentSection().mustLearnNextIndex
        } else {
            section.nextSectionIndex
        }
    }

    fun getPreIndex(): Int {
        val section = getCurrentSection()
        return if (section.hasMustLearnCatalog() && !mustLearnOnly) {
            getCurrentSection().mustLearnPreIndex
        } else {
            section.preSectionIndex
        }
    }

    /**
     * Filters from the full copy and calls super.setList, because the overridden setList would
     * clear that copy, reset the statistics and call back into this method.
     */
    fun setMustLearnOnly(mustLearnOnly: Boolean) {
        this.mustLearnOnly = mustLearnOnly
        val mustLearnSections = mutableListOf<Section>()
        sections.forEach {
            if (it.mustLearn || isMustLearnOnly()) {
                mustLearnSections.add(it)
            }
        }
        super.setList(mustLearnSections)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Clicks on the same key within 1000 ms of the last one are ignored.
        if (ClickThrottle.isFastClick(
                "com/dalbevel/ui/player/control/CatalogAdapteronItemClick(Lcom/chad/library/adapter/base/BaseQuickAdapter;Landroid/view/View;I)V",
                1000L
            )
        ) {
            return
        }
        // Position refers to the displayed, possibly filtered rows, so this reads data rather than
        // sections.
        val section = data[position]
        if (section.isPlanCourse() && !section.isPlayBack() && !section.mustLearn) {
            ToastUtils.show("学习计划工具计划期间仅可学习必学题")
            return
        }
        // A type 0 row forwards to the section its next index points to, or null when that index
        // is -1.
        if (section.sectionType == 0) {
            val nextIndex = if (section.hasMustLearnCatalog() && !mustLearnOnly) {
                section.mustLearnNextIndex
            } else {
                section.nextSectionIndex
            }
            onItemClick(if (nextIndex > -1) sections[nextIndex] else null)
        } else {
            onItemClick(section)
        }
    }

    override fun setList(list: Collection<Section>?) {
        // When the caller passes the backing list itself, it is copied first, since clearing
        // sections would otherwise also empty the list about to be re-added.
        if (list !== sections) {
            sections.clear()
            if (list != null && list.isNotEmpty()) {
                sections.addAll(list)
            }
        } else {
            if (list != null && list.isNotEmpty()) {
                val newList = ArrayList(list)
                sections.clear()
                sections.addAll(newList)
            } else {
                sections.clear()
            }
        }
        // Invalidates the cached statistics so the next getter recomputes them from the new
        // sections.
        mustLearnCount = -1
        videoCount = -1
        mustLearnPlayTime = -1
        totalPlayTime = -1
        setMustLearnOnly(false)
    }
}
