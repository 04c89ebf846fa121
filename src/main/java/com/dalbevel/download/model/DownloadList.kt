package com.dalbevel.download.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The lessons downloading, kept as one value in the interprocess store.
 */
@Parcelize
data class DownloadList(
    var downloadLessons: List<DownloadLesson>
) : Parcelable
