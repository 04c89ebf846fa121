/*
 * Serves the given fragment instances to ViewPager2 by position instead of creating new ones; a
 * null activity throws during construction.
 */
package com.dalbevel.ui.hdplayer.right_menu

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MenuPagerAdapter(activity: FragmentActivity?, fragmentList: List<Fragment>) :
    FragmentStateAdapter(activity!!) {

    private var fragments = fragmentList

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int) = fragments[position]
}
