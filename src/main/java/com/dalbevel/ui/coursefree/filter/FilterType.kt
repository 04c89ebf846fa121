/*
 * Names which option list the filter panel shows; NOT_FILTER means no list is open.
 */
package com.dalbevel.ui.coursefree.filter

enum class FilterType(index: Int) {
    // 科目筛选
    FILTER_SUBJECT(0x00),

    // 年份筛选
    FILTER_YEAR(0x01),

    // 年级筛选
    FILTER_GRADE(0x02),

    // 类型筛选
    FILTER_TYPE(0x03),

    NOT_FILTER(-1)
}
