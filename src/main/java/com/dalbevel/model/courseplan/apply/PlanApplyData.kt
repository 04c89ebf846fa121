/*
 * Extension functions pick display text for an apply item by checking its subtype with `when`; any
 * subtype not listed falls through to an empty string.
 */
package com.dalbevel.model.courseplan.apply

fun ApplyInfoItem.getIntroduce(): String {
    // Only level, mode and grade items get a non-empty introduction, and mode and grade share the
    // same text.
    return when (this){
        is ApplyLevelInfo->"满分100分为例"
        is ApplyModeInfo,is ApplyGradeInfo->"建议每科用1期复习，2期预习，每期7天"
        is ApplyEditionInfo, is ApplyProgressInfo, is ApplyWeekCycleInfo, is ApplyTimeCycleInfo, is ApplyFirstDateInfo->""
        else -> ""
    }
}

fun ApplyInfoItem.getTitle(): String {
    // Each listed subtype has its own fixed title.
    return when (this) {
        is ApplyLevelInfo -> "选择层次"
        is ApplyModeInfo -> "选择学习模式"
        is ApplyGradeInfo -> "选择年级"
        is ApplyEditionInfo -> "选择版本"
        is ApplyProgressInfo -> "选择进度"
        is ApplyWeekCycleInfo -> "选择单双周学习"
        is ApplyTimeCycleInfo -> "选择学习时段"
        is ApplyFirstDateInfo -> "选择第一次学习日期"
        else -> ""
    }
}
