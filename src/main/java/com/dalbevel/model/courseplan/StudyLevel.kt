package com.dalbevel.model.courseplan

import android.os.Parcel
import android.os.Parcelable
import com.dalbevel.ui.courseplan.adapter.Selectable

/**
 * A study level of a plan (key "A".."D"), with its target score and introduction. Levels are
 * the same level when their keys are: a list selects its row from StudyLevel(key = ...).
 */
data class StudyLevel(
    var key: String? = null,
    var name: String? = null,
    var score: String? = null,
    var introduction: String? = null
) : Parcelable, Selectable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeString(score)
        parcel.writeString(introduction)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is StudyLevel && other.key == key

    override fun hashCode(): Int = key?.hashCode() ?: 0

    companion object CREATOR : Parcelable.Creator<StudyLevel> {
        override fun createFromParcel(parcel: Parcel): StudyLevel = StudyLevel(parcel)

        override fun newArray(size: Int): Array<StudyLevel?> = arrayOfNulls(size)
    }
}
