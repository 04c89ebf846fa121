/*
 * Callback that receives the position and title of a tapped tab.
 */
package com.dalbevel.widget

interface OnTabClickListener {
    fun onTabClick(position: Int, title: String)
}
