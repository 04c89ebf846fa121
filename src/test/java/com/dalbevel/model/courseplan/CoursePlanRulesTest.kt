/*
 * Checks the plain rules of the course-plan models: which serviceStatus values let a TrainingBean
 * enter or play back, which application unCompleteApplyInfo returns, and that StudyLevel equality
 * is by key.
 */
package com.dalbevel.model.courseplan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CoursePlanRulesTest {

    @Test
    fun onlyPlaybackStatesPlayBackAndOnlyThoseAndStartStatesEnter() {
        val enter = (1..9).filter { TrainingBean(serviceStatus = it).canEnterTraining() }
        val playBack = (1..9).filter { TrainingBean(serviceStatus = it).canPlayBack() }
        // Of statuses 1 to 9, only 1, 5, 6 and 7 can be entered and only 1 and 5 played back. A
        // default TrainingBean cannot be entered.
        assertEquals(listOf(1, 5, 6, 7), enter)
        assertEquals(listOf(1, 5), playBack)
        assertFalse(TrainingBean().canEnterTraining())
    }

    @Test
    fun unCompleteApplyInfoIsTheFirstApplicationNotComplete() {
        val done = AppliedService(subjectName = "数学", complete = true)
        val open = AppliedService(subjectName = "物理", remindState = true)
        // The first service not marked complete is returned; a list with none open, or a null
        // list, gives null.
        assertEquals(open, AppliedCourse(1, listOf(done, open)).unCompleteApplyInfo())
        assertNull(AppliedCourse(1, listOf(done)).unCompleteApplyInfo())
        assertTrue(AppliedCourse(1, null).unCompleteApplyInfo() == null)
    }

    @Test
    fun aStudyLevelIsTheSameLevelAsAnotherWithItsKey() {
        assertEquals(StudyLevel(key = "A"), StudyLevel("A", "冲刺", "95", "intro"))
        assertFalse(StudyLevel(key = "A") == StudyLevel(key = "B"))
    }
}
