/*
 * Receives taps on the popup menu's two items, after it closes.
 */
package com.dalbevel.ui.main

interface RightMenuActionListener {
    /** 主要动作 */
    fun onPrimaryAction()
    /** 次要动作 */
    fun onSecondaryAction()
}
