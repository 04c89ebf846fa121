package com.dalbevel.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A handout to share or preview: a free course's handout is named by salesCourseGuid and
 * realCourseGuid, a segment's handout by textbookId.
 */
@Parcelize
data class Handout(
    var salesCourseGuid: String? = null,
    var realCourseGuid: String? = null,
    var textbookId: String? = null
) : Parcelable
