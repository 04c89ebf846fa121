/*
 * Holds one selectable study time slot as an apply item, with a cycle day code, period, start and
 * end times, and `enabled` defaulting to true.
 */
package com.dalbevel.model.courseplan.apply

data class ApplyTimeCycleInfo(var name: String?,
                              var cycleDayCode: Int?,
                              var period: String?,
                              var startTime: Long?,
                              var endTime: Long?,
                              var enabled: Boolean = true) : ApplyInfoItem() {
    /**
     * A null name is reported as an empty string, so callers always get a non-null label.
     */
    override fun getItemName(): String {
        return name ?: ""
    }
}
