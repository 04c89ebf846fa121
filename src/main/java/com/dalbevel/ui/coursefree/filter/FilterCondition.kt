/*
 * Holds the current choice for each of the four filters; each starts at the same "all" value that
 * FilterView puts first in its lists.
 */
package com.dalbevel.ui.coursefree.filter

import com.dalbevel.model.SelectCondition.AuthType
import com.dalbevel.model.SelectCondition.Grade
import com.dalbevel.model.SelectCondition.Subject
import com.dalbevel.model.SelectCondition.Year

class FilterCondition {
    var year: Year = Year(-1)
    var grade: Grade = Grade("全部年级")
    var subject: Subject = Subject("全部科目")
    var authType: AuthType = AuthType(-1, "全部类型")
}
