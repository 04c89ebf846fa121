/*
 * Describes an app update: package size, download URL, checksum, notes, version code and name, and
 * whether the update is forced. It is Parcelable so it can pass between Android components, and
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.dalbevel.model

import android.os.Parcel
import android.os.Parcelable

data class VersionInfo(
    var apkSize: Long,
    var apkUrl: String,
    var forceUpdate: Boolean,
    var md5: String,
    var updateInfo: String,
    var versionCode: Int,
    var versionName: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(apkSize)
        parcel.writeString(apkUrl)
        // The boolean is written as the int 1 or 0, and any nonzero value reads back as true.
        parcel.writeInt(if (forceUpdate) 1 else 0)
        parcel.writeString(md5)
        parcel.writeString(updateInfo)
        parcel.writeInt(versionCode)
        parcel.writeString(versionName)
    }

    companion object CREATOR : Parcelable.Creator<VersionInfo> {
        override fun createFromParcel(parcel: Parcel): VersionInfo {
            return VersionInfo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VersionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
