/*
 * Carries a course name, its levels and the last course level, and makes them Parcelable so
 * Android components can pass them along. The Parcel stores no field names, so writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.dalbevel.model

import android.os.Parcel
import android.os.Parcelable

data class CourseLevelInfoData(
        var courseName: String?,
        var levelList: List<Level>?,
        var lastCourseLevel: LastCourseLevel?
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else List(parcel.readInt()) { Level.CREATOR.createFromParcel(parcel) },
            if (parcel.readInt() != 0) LastCourseLevel.CREATOR.createFromParcel(parcel) else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseName)
        // The local copy lets the compiler smart-cast the mutable property to non-null.
        val levelList = levelList
        if (levelList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so the constructor builds a list of exactly that
            // length; an empty list writes flag 1, then size 0.
            parcel.writeInt(levelList.size)
            for (level in levelList) {
                level.writeToParcel(parcel, flags)
            }
        }
        val lastCourseLevel = lastCourseLevel
        if (lastCourseLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lastCourseLevel.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseLevelInfoData> {
        override fun createFromParcel(parcel: Parcel): CourseLevelInfoData {
            return CourseLevelInfoData(parcel)
        }

        override fun newArray(size: Int): Array<CourseLevelInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
