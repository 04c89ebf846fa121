/*
 * Shows a fixed list of ready-made web view bindings as ViewPager pages; each page's key object is
 * the binding's root view, so instantiateItem adds it, destroyItem removes it, and
 * isViewFromObject compares by identity.
 */
package com.dalbevel.ui.player.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zenvaro.dalbevel.binding.WebViewBinding2

class BindingPagerAdapter(
    private var viewBindings: List<WebViewBinding2>
) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(viewBindings[position].root)
    }

    override fun getCount(): Int {
        return viewBindings.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewBindings[position].root)
        return viewBindings[position].root
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
