package com.dalbevel.model.courseplan

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Whether the user may apply on another's behalf: applyStatus above 0 allows it, 1 limits the
 * choice to one subject.
 */
@Parcelize
data class CoursePlanApplyCheck(
    var applyStatus: Int? = null
) : Parcelable
