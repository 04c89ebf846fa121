/*
 * Decides whether the user may ask a quick question. isQuickAsk requires two things: the current
 * time falls inside a qualifying timeSet window, and subject is in a fixed list. Window bounds are
 * parsed with the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.dalbevel.model

import com.zenvaro.utils.TimeUtils
import java.util.Date

class UserPlanData {
    var timeSet: List<TimeSet>? = null
    var isCenterPc: Int = 0// 0-非中心；1-中心
    var subject: String? = null// 科目，若包含在可快速请教的科目列表里，则需要考虑是否能快速请教
    var userAskQaRec: Int = 0
    //timeSet属性
    inner class TimeSet {
        var startTime: String? = null
        var endTime: String? = null
        var centerId: Int = 0//0-非中心；
        var isQuickAnswerTime: Int = 0
        var subject: String? = null
    }

    /**
     * Returns true at the first window that contains the current time and passes the noLimit
     * check. A null or empty timeSet gives false.
     */
    private fun isQuickTime(): Boolean {//isCenterPc 0-非中心；1-中心
        var flag = false
        if (timeSet.isNullOrEmpty()) return false

        timeSet?.let {
            for (t in it) {
                val isBetween = TimeUtils.isDateBetween(
                    Date(TimeUtils.getCurrentTime()),
                    TimeUtils.parseDate(t.startTime, "yyyy-MM-dd HH:mm:ss"),
                    TimeUtils.parseDate(t.endTime, "yyyy-MM-dd HH:mm:ss")
                )
                // With isCenterPc 0, a window counts only if its centerId is 0. Otherwise it
                // counts only if both centerId and isQuickAnswerTime are nonzero. For example,
                // isCenterPc 1, centerId 5 and isQuickAnswerTime 0 make noLimit true, so the
                // window is skipped.
                val noLimit = if (isCenterPc == 0) {
                    t.centerId != 0
                } else {
                    t.centerId == 0 || t.isQuickAnswerTime == 0
                }
                if (isBetween && !noLimit) {
                    flag = true
                    break
                }
            }
        }

        return flag
    }

    fun isQuickAsk(): Boolean {
        //获取快速提问的时间段
        val isQuickAskTime = isQuickTime()
        //获取当前选择课程主题
        val isQuickSubject = isQuickSubject()
        //看当前科目是否满足快速提问的条件
        return isQuickAskTime && isQuickSubject
    }

    fun isQuickSubject(): Boolean {
        // A null subject becomes "-", which is not in the list, so the result is false.
        val method: String = subject ?: "-"
        return "数学,物理,化学,英语".split(",").contains(method)
    }
}
