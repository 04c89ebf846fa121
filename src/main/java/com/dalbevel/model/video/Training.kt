/*
 * Holds one training course record and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields into a Parcel in a fixed order, and the CREATOR companion
 * rebuilds a Training by reading them back in that same order. Nullable numbers and the boolean
 * carry a leading presence flag so that null survives the round trip.
 */
package com.dalbevel.model.video

import android.os.Parcel
import android.os.Parcelable

/**
 * 培训课程
 */
data class Training(
    var trainingId: Int,
    var planLevel: String? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var subjectName: String? = null,
    var gradeCh: String? = null,
    var paperComplete: Boolean? = null,
    var paperId: String? = null,
    var paperUrl: String? = null,
    var bookOrder: Int? = null,
    var reservationId: Int? = null,
    var serviceStatus: Int? = null,
    var trainingType: Int? = null
) : Parcelable {
    /**
     * Reads each value in exactly the order writeToParcel wrote it. For a nullable field, a flag
     * of 0 means null and nothing else was written; any other flag means the value follows.
     * Strings are read directly because readString returns null for a null string.
     */
    companion object CREATOR : Parcelable.Creator<Training> {
        override fun createFromParcel(parcel: Parcel): Training {
            return Training(
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Creates an array of null slots for the platform to fill when it unparcels arrays of
         * Training.
         */
        override fun newArray(size: Int): Array<Training?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because none of the fields are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here must be written at the same position that createFromParcel reads it, or
     * every later field will be read wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trainingId)
        parcel.writeString(planLevel)
        // A null startTime writes only [0], while 1500 writes [1] and then 1500L.
        if (startTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(startTime!!)
        }
        if (endTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(endTime!!)
        }
        parcel.writeString(subjectName)
        parcel.writeString(gradeCh)
        if (paperComplete == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean becomes 1 or 0 after the flag, so null is [0], false is [1,0] and true
            // is [1,1].
            parcel.writeInt(if (paperComplete!!) 1 else 0)
        }
        parcel.writeString(paperId)
        parcel.writeString(paperUrl)
        if (bookOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bookOrder!!)
        }
        if (reservationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(reservationId!!)
        }
        if (serviceStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serviceStatus!!)
        }
        if (trainingType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(trainingType!!)
        }
    }
}
