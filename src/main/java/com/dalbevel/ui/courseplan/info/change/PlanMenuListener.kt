/*
 * Callbacks that PlanMenuPpw fires after it dismisses itself on an item tap.
 */
package com.dalbevel.ui.courseplan.info.change

interface PlanMenuListener {
    fun onRemove()

    fun onDetail()

    fun onEdit()

    fun onToggle(selected: Boolean?)
}
