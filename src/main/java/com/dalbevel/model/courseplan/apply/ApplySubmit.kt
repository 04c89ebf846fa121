/*
 * Carries one application's grade, subject, level, sale mode, cycle, period and start date.
 */
package com.dalbevel.model.courseplan.apply

data class ApplySubmit(
    val grade:Int? = null,//年级
    val subjectName: String?,
    val levelKey: String?,
    val saleMode: String?,
    val cycleDay: Int?,//周期
    val period: String?,
    val startTraining: String?//开课日期
)
