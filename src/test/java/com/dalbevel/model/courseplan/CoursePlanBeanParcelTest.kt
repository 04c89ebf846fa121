/*
 * Round-trips a CoursePlanBean through a Parcel and its CREATOR, with two StudyLevel entries (one
 * with null fields) and a ContinueSaleInfo. It then checks the parts that plain equality might not
 * cover.
 */
package com.dalbevel.model.courseplan

import android.app.Application
import android.os.Parcel
import com.dalbevel.model.SubjectType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoursePlanBeanParcelTest {

    @Test
    fun planWithLevelsAndContinueSaleSurvivesTheParcel() {
        val a = StudyLevel("A", "冲刺", "95", "intro A")
        val b = StudyLevel("B", "提高", null, null)
        val plan = CoursePlanBean(
            subject = "数学", subjectId = 2, lock = false, reservationId = 9,
            continueSaleInfo = ContinueSaleInfo(31), levels = linkedMapOf("B" to b, "A" to a),
            subjectType = SubjectType.SUBJECT_MATH, levelList = listOf(a, b), saleCloseTime = 1700000000000L
        )
        val parcel = Parcel.obtain()
        plan.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first written byte.
        parcel.setDataPosition(0)
        val read = CoursePlanBean.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(plan, read)
        // levels was built B then A, so the read map must keep insertion order rather than sort
        // its keys.
        assertEquals(listOf("B", "A"), read.levels!!.keys.toList())
        // StudyLevel equality looks only at the key, so the introduction has to be checked on its
        // own.
        assertEquals("intro A", read.levels!!["A"]!!.introduction)
        assertEquals(listOf("冲刺", "提高"), read.levelList!!.map { it.name })
        assertEquals(31, read.continueSaleInfo!!.saleId)
    }
}
