/*
 * Records a paid course's sales guid with its auth type and auth id, and makes it Parcelable so
 * Android components can pass it along.
 */
package com.dalbevel.model

import android.os.Parcel
import android.os.Parcelable

data class CoursePaid(
        var salesCourseGuid: String,
        var authType: Int,
        var authId: Int
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; the !! throws a
     * NullPointerException if the stored string is null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(salesCourseGuid)
        parcel.writeInt(authType)
        parcel.writeInt(authId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoursePaid> {
        override fun createFromParcel(parcel: Parcel): CoursePaid {
            return CoursePaid(parcel)
        }

        override fun newArray(size: Int): Array<CoursePaid?> {
            return arrayOfNulls(size)
        }
    }
}
