package com.dalbevel.download.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A trial lesson's download to delete: its row id and its file.
 */
@Parcelize
data class SampleLesson(
    var id: String,
    var path: String?
) : Parcelable
