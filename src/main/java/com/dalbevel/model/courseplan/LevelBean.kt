package com.dalbevel.model.courseplan

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * One row of the plan apply/change choice lists. step is the section (1 grade, 2 group, 3
 * edition, 4 teaching progress, 5 period time); itemType 0 is a section header showing label,
 * 1 a choice showing content.
 */
@Parcelize
data class LevelBean(
    var step: Int = 0,
    var content: String? = null,
    var label: String? = null,
    var gradeCh: String? = null,
    var grade: Int? = null,
    var subjectName: String? = null,
    var edition: String? = null,
    var teachingProgressId: Int? = null,
    var cycleDay: Int? = null,
    var cycleDayCh: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var periodTimeStatus: Int? = null,
    var enabled: Boolean = true,
    var selected: Boolean = false,
    var text: String? = null,
    var changeType: Int? = null,
    var changeContent: String? = null,
    var trainingId: Int? = null
) : Parcelable, MultiItemEntity {
    @IgnoredOnParcel
    override var itemType: Int = 1

    /**
     * The text a choice row shows.
     */
    val selectContext: String?
        get() = content
}
