/*
 * Carries a teacher's description, name, photo and certification as nullable strings, and makes it
 * Parcelable so Android can pass it between components by writing the four fields and reading them
 * back in order.
 */
package com.dalbevel.model

import android.os.Parcel
import android.os.Parcelable

data class Teacher(
    var desc: String?,
    var name: String?,
    var photo: String?,
    var certification: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeString(name)
        parcel.writeString(photo)
        parcel.writeString(certification)
    }

    companion object CREATOR : Parcelable.Creator<Teacher> {
        /**
         * Reads the strings in the order writeToParcel wrote them; reordering either side silently
         * swaps fields.
         */
        override fun createFromParcel(parcel: Parcel): Teacher {
            return Teacher(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Teacher?> {
            return arrayOfNulls(size)
        }
    }
}
