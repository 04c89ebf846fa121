/*
 * Holds one play session's section data and turns it into an Android Parcel and back.
 * writeToParcel emits the fields in a fixed sequence, and CREATOR.createFromParcel reads them in
 * that same sequence, so the two must always change together. Nullable Int and list fields are
 * preceded by a 0/1 presence flag, and lists are also preceded by their size. Each nested element
 * writes and reads itself.
 */
package com.dalbevel.model.video

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SectionData(
    var playId: String,
    var name: String?,
    var lastLearn: String?,
    var textbookId: Int,
    var order: Int?,
    var levelName: String?,
    var parentCatalogs: List<ParentCatalogs>?,
    var sectionList: List<SectionInfo>?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SectionData> {
        /**
         * Any mismatch with the write order shifts every later read. playId is read with !!
         * because its non-null type means writeToParcel never writes null for it.
         */
        override fun createFromParcel(parcel: Parcel): SectionData {
            return with(parcel) {
                SectionData(
                    readString()!!,
                    readString(),
                    readString(),
                    readInt(),
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    if (readInt() == 0) null else mutableListOf<ParentCatalogs>().apply {
                        // Reads the element count written before the items. A list that is present
                        // but empty comes back as an empty list, not null.
                        repeat(readInt()) {
                            add(parcelableCreator<ParentCatalogs>().createFromParcel(this@with))
                        }
                    },
                    if (readInt()==0)null else mutableListOf<SectionInfo>().apply {
                        repeat(readInt()) {
                            add(SectionInfo.createFromParcel(this@with))
                        }
                    })
            }

        }

        override fun newArray(size: Int): Array<SectionData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(playId)
            writeString(name)
            writeString(lastLearn)
            writeInt(textbookId)
            // Presence flag: an order of 5 writes 1 and then 5, while null writes only 0, which
            // the reader maps back to null without reading a value.
            if (order == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(order!!)
            }
            writeString(levelName)
            if (parentCatalogs==null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(parentCatalogs!!.size)
                parentCatalogs!!.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            if (sectionList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(sectionList!!.size)
                sectionList!!.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }

        }
    }
}
