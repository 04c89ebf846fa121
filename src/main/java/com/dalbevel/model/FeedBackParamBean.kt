/*
 * Makes four nullable string fields parcelable so they can be passed between Android components;
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.dalbevel.model

import android.os.Parcel
import android.os.Parcelable

data class FeedBackParamBean(var sectionGuid: String?, var courseGuid: String?, var lessonGuid: String?, var sectionPlayingTime: String?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sectionGuid)
        out.writeString(courseGuid)
        out.writeString(lessonGuid)
        out.writeString(sectionPlayingTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FeedBackParamBean> {
            // Reads the strings back in the order writeToParcel wrote them: section, course,
            // lesson, then playing time.
            override fun createFromParcel(parcel: Parcel): FeedBackParamBean = FeedBackParamBean(parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<FeedBackParamBean?> = arrayOfNulls(size)
        }
    }
}
