/*
 * Feeds a fixed fragment list to ViewPager2 through FragmentStateAdapter: the page count is the
 * list size, each position returns the fragment at that index, and a null activity throws at
 * construction.
 */
package com.dalbevel.ui.coursefree.info

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class SegmentPagerAdapter(activity: FragmentActivity?, fragmentList: List<Fragment>) :
    FragmentStateAdapter(activity!!) {

    private var fragments = fragmentList

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
