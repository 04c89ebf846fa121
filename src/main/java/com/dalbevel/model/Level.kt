/*
 * One level of a free course, parcelled by hand. The parcel constructor reads back the ten values
 * that writeToParcel writes, in the same order.
 */
package com.dalbevel.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One level (textbook) of a free course. hasTextbook/hasSpecial decide whether it can be chosen.
 */
data class Level(
    var courseCode: String?,
    var name: String?,
    var level: Int = 0,
    var textbookId: Int = 0,
    var salesCourseGuid: String?,
    var salesCourseDesc: String?,
    var desc: String?,
    var score: String?,
    var hasTextbook: Boolean = false,
    var hasSpecial: Boolean = false
) : Parcelable {
    /**
     * The order must match writeToParcel: two strings, two ints, four strings, then the two flags.
     * Any nonzero flag int reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseCode)
        parcel.writeString(name)
        parcel.writeInt(level)
        parcel.writeInt(textbookId)
        parcel.writeString(salesCourseGuid)
        parcel.writeString(salesCourseDesc)
        parcel.writeString(desc)
        parcel.writeString(score)
        // Each flag is written as 1 or 0 so that the constructor's != 0 check restores it; for
        // example, hasTextbook true writes 1 and reads back as true.
        parcel.writeInt(if (hasTextbook) 1 else 0)
        parcel.writeInt(if (hasSpecial) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Level> {
        override fun createFromParcel(parcel: Parcel): Level = Level(parcel)

        override fun newArray(size: Int): Array<Level?> = arrayOfNulls(size)
    }
}
