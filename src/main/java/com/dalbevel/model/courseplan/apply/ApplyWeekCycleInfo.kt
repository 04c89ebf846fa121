/*
 * Apply item that carries only a name; a null name is reported as empty.
 */
package com.dalbevel.model.courseplan.apply

data class ApplyWeekCycleInfo(var name: String?) : ApplyInfoItem() {
    override fun getItemName(): String {
        return name ?: ""
    }
}
