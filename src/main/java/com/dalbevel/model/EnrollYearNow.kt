package com.dalbevel.model

/**
 * 当前学年
 */
data class EnrollYearNow(
    //是否新增
    var newYearFlag: Int?,
    //年份
    var studyYear: Int
)
