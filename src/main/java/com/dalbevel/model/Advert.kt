/*
 * Advert validity flag, image and link, made Parcelable. CREATOR must read the fields in the order
 * writeToParcel writes them.
 */
package com.dalbevel.model

import android.os.Parcel
import android.os.Parcelable

data class Advert(var isvalid: Boolean, var advertImage: String?, var advertUrl: String?) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Advert> = object : Parcelable.Creator<Advert> {
            override fun createFromParcel(source: Parcel): Advert = Advert(source.readInt() != 0, source.readString(), source.readString())
            override fun newArray(size: Int): Array<Advert?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean travels as the int 1 or 0, and any nonzero value reads back as true.
        dest.writeInt((if (isvalid) 1 else 0))
        dest.writeString(advertImage)
        dest.writeString(advertUrl)
    }
}
