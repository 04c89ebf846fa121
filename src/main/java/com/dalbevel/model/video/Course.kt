package com.dalbevel.model.video

import android.os.Parcelable
import com.dalbevel.model.SubjectType
import kotlinx.parcelize.Parcelize

/**
 * A free course in the course list. The server sends the course; hasTop, forbidByPlan, effective,
 * autoClose and subjectType are worked out by the list from it.
 */
@Parcelize
data class Course(
    var authCourseId: Int = 0,
    var authType: Int = 0,
    var courseName: String? = null,
    var courseDesc: String? = null,
    var courseCode: String? = null,
    var specialCourse: String? = null,
    var subjectId: Int = 0,
    var publishState: Int = 0,
    var isNeedActive: Boolean? = null,
    var isLocked: Boolean = false,
    var needLevel: Boolean? = null,
    var lastListen: Int? = null,
    var downloadRight: Boolean? = null,
    var closeTime: String? = null,
    var hasTop: Boolean = false,
    var forbidByPlan: Boolean = false,
    var effective: Boolean = false,
    var autoClose: Boolean = false,
    var subjectType: SubjectType = SubjectType.SUBJECT_COMPREHENSIVE
) : Parcelable
