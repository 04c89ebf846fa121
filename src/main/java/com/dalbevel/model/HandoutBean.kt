package com.dalbevel.model

import android.os.Parcelable
import com.dalbevel.download.model.DownloadItem
import kotlinx.parcelize.Parcelize

/**
 * The handouts of a course: the files to download and, in the same order, the handouts they are.
 */
@Parcelize
data class HandoutBean(
    var handoutDownLoadList: ArrayList<DownloadItem>?,
    var handoutList: ArrayList<Handout>?
) : Parcelable
