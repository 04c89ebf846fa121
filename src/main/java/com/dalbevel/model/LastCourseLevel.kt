/*
 * A course's last chosen level, parcelled by hand. The parcel constructor reads the fields in the
 * same order that writeToParcel writes them.
 */
package com.dalbevel.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The level the user last chose in a course; textbookId 0 with no salesCourseGuid means none.
 */
data class LastCourseLevel(
    var courseCode: String?,
    var level: Int = 0,
    var salesCourseGuid: String?,
    var textbookId: Int = 0
) : Parcelable {
    /**
     * The read order must mirror writeToParcel exactly, or values land in the wrong fields. A null
     * courseCode or salesCourseGuid reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseCode)
        parcel.writeInt(level)
        parcel.writeString(salesCourseGuid)
        parcel.writeInt(textbookId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LastCourseLevel> {
        override fun createFromParcel(parcel: Parcel): LastCourseLevel = LastCourseLevel(parcel)

        override fun newArray(size: Int): Array<LastCourseLevel?> = arrayOfNulls(size)
    }
}
