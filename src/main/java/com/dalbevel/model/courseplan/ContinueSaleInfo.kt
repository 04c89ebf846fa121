/*
 * A renewal's sale id, parcelled by hand, with a marker int so that a null id survives the round
 * trip.
 */
package com.dalbevel.model.courseplan

import android.os.Parcel
import android.os.Parcelable

/**
 * The sale a plan continues with when it is to be renewed.
 */
data class ContinueSaleInfo(
    var saleId: Int? = null
) : Parcelable {
    /**
     * The marker is read first, and the id is read only when the marker is nonzero.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    /**
     * Null writes 0; otherwise 1 is written, followed by the id. For example, saleId 7 writes 1
     * then 7.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (saleId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(saleId!!)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContinueSaleInfo> {
        override fun createFromParcel(parcel: Parcel): ContinueSaleInfo = ContinueSaleInfo(parcel)

        override fun newArray(size: Int): Array<ContinueSaleInfo?> = arrayOfNulls(size)
    }
}
