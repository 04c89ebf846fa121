/*
 * Holds one video entry's data and lets Android pass it through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order and types. If one side
 * changes without the other, every later field is read at the wrong place.
 */
package com.dalbevel.model.video

import android.os.Parcel
import android.os.Parcelable

data class Video(
    var playTime: Int?,
    var pointTest: List<Interaction>?,
    var pointTestUrl: String?,
    var mobileUrl: String,
    var cellChildId: String,
    var cellChildType: Int,
    var cellChildRef: String,
    var cellChildRefType: Int,
    var sectionRef: String?,
    var speed: Float = 1F,
    var isDownload: Boolean = false,
    var localPath: String?,
    var videoKey: String? = null,
    var playKey: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null playTime is written as a single 0 flag. Otherwise a 1 flag is followed by the
        // value, so 42 becomes 1 then 42.
        if (playTime == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(playTime!!)
        }
        if (pointTest == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // The count goes before the items so the reader knows how many Interaction records to
            // rebuild.
            dest.writeInt(pointTest!!.size)
            pointTest!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeString(pointTestUrl)
        dest.writeString(mobileUrl)
        dest.writeString(cellChildId)
        dest.writeInt(cellChildType)
        dest.writeString(cellChildRef)
        dest.writeInt(cellChildRefType)
        dest.writeString(sectionRef)
        dest.writeFloat(speed)
        // The Boolean is stored as an int. On reading, any nonzero value becomes true.
        dest.writeInt(if (isDownload) 1 else 0)
        dest.writeString(localPath)
        dest.writeString(videoKey)
        dest.writeString(playKey)
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            // The flag is read first, and only a nonzero flag causes the second readInt to fetch
            // the value.
            val playTime = if (parcel.readInt() == 0) null else parcel.readInt()
            var pointTest: ArrayList<Interaction>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                pointTest = ArrayList(size)
                for (i in 0 until size) {
                    pointTest.add(Interaction.CREATOR.createFromParcel(parcel))
                }
            }
            val pointTestUrl = parcel.readString()
            // These three strings came from non-null properties, so a null here throws at the
            // assertion.
            val mobileUrl = parcel.readString()!!
            val cellChildId = parcel.readString()!!
            val cellChildType = parcel.readInt()
            val cellChildRef = parcel.readString()!!
            val cellChildRefType = parcel.readInt()
            val sectionRef = parcel.readString()
            val speed = parcel.readFloat()
            val isDownload = parcel.readInt() != 0
            val localPath = parcel.readString()
            val videoKey = parcel.readString()
            val playKey = parcel.readString()
            return Video(
                playTime, pointTest, pointTestUrl, mobileUrl, cellChildId,
                cellChildType, cellChildRef, cellChildRefType, sectionRef, speed, isDownload, localPath, videoKey, playKey
            )
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
