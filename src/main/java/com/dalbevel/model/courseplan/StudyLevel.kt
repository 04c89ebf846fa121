package com.dalbevel.model.courseplan

import android.os.Parcel
import android.os.Parcelable

/**
 * A study level of a plan (key "A".."D"), with its target score and introduction.
 */
data class StudyLevel(
    var key: String? = null,
    var name: String? = null,
    var score: String? = null,
    var introduction: String? = null
) : Parcelable {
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

    companion object CREATOR : Parcelable.Creator<StudyLevel> {
        override fun createFromParcel(parcel: Parcel): StudyLevel = StudyLevel(parcel)

        override fun newArray(size: Int): Array<StudyLevel?> = arrayOfNulls(size)
    }
}
