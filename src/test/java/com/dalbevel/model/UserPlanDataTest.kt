/*
 * Checks UserPlanData.isQuickAsk. In these cases it is true for 数学 or 物理 given as the whole
 * subject string, with a slot around now of the kind the plan needs. That is a slot with centerId
 * 0 and no quick-answer flag when isCenterPc is 0, and a quick-answer slot when isCenterPc is 1.
 * Any other subject, a null or partial subject, or a slot that misses now gives false.
 */
package com.dalbevel.model

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserPlanDataTest {

    /**
     * Builds a plan with one slot running from an hour before to an hour after now, shifted by
     * hoursFromNow. With 5, the slot runs from 4 to 6 hours ahead and misses now.
     */
    private fun plan(centerPc: Int, subject: String?, centerId: Int, quickAnswerTime: Int, hoursFromNow: Int = 0) =
        UserPlanData().apply {
            isCenterPc = centerPc
            this.subject = subject
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val now = System.currentTimeMillis() + hoursFromNow * 3_600_000L
            timeSet = listOf(TimeSet().apply {
                startTime = format.format(Date(now - 3_600_000L))
                endTime = format.format(Date(now + 3_600_000L))
                this.centerId = centerId
                isQuickAnswerTime = quickAnswerTime
            })
        }

    @Test
    fun quickAskNeedsAQuickSubjectAndASlotOfTheRightKindNow() {
        assertEquals(true, plan(0, "数学", 0, 0).isQuickAsk())
        assertEquals(false, plan(0, "数学", 3, 1).isQuickAsk())
        assertEquals(true, plan(1, "物理", 3, 1).isQuickAsk())
        assertEquals(false, plan(1, "物理", 3, 0).isQuickAsk())
        assertEquals(false, plan(0, "语文", 0, 0).isQuickAsk())
        assertEquals(false, plan(0, null, 0, 0).isQuickAsk())
        assertEquals(false, plan(0, "数学", 0, 0, hoursFromNow = 5).isQuickAsk())
    }

    @Test
    fun onlyAWholeListedSubjectIsAQuickSubject() {
        // An empty string, a prefix of a subject, or a comma list of subjects all fail, so the
        // subject must match as a whole.
        assertEquals(false, plan(0, "", 0, 0).isQuickAsk())
        assertEquals(false, plan(0, "数", 0, 0).isQuickAsk())
        assertEquals(false, plan(0, "数学,物理", 0, 0).isQuickAsk())
    }
}
