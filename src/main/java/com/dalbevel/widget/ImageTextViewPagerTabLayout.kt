package com.dalbevel.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of text tabs tied to a ViewPager. Each tab has its own background for the selected and the
 * unselected state; tapping a tab turns the pager, and turning the pager selects the tab.
 */
class ImageTextViewPagerTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** [selectedRes] and [unselectedRes] are drawable resources. */
    class Tab(val text: String, val selectedRes: Int, val unselectedRes: Int)

    private val tabs = mutableListOf<Tab>()
    private var viewPager: ViewPager? = null
    private var selected = 0
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun setupWithViewPager(pager: ViewPager, items: List<Tab>) {
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        viewPager = pager
        tabs.clear()
        tabs.addAll(items)
        removeAllViews()
        items.forEachIndexed { index, tab ->
            addView(TextView(context).apply {
                text = tab.text
                gravity = Gravity.CENTER
                setOnClickListener { setCurrentTab(index) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(pageChangeListener)
        select(pager.currentItem)
    }

    fun setCurrentTab(index: Int) {
        select(index)
        viewPager?.let { if (it.currentItem != index) it.currentItem = index }
    }

    private fun select(index: Int) {
        selected = index
        for (i in 0 until childCount) {
            val view = getChildAt(i) as TextView
            val tab = tabs.getOrNull(i) ?: continue
            view.setBackgroundResource(if (i == index) tab.selectedRes else tab.unselectedRes)
            view.setTextColor(if (i == index) Color.WHITE else Color.parseColor("#5C617C"))
        }
    }
}
